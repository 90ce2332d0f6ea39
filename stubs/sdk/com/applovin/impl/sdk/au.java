package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

/**
 * Stand-in for the AppLovin SDK: a loaded ad, its data in the private field f (read by
 * reflection).
 */
public final class au implements AppLovinAd {

    private final l f;

    public au(l f) {
        this.f = f;
    }
}
