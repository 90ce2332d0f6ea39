package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: the class whose presence marks the SDK as
 * available (FacebookMediation looks it up by name).
 */
public final class BuildConfig {

    private BuildConfig() {
    }
}
