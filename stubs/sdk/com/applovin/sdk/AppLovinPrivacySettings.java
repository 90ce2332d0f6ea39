package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK: stores whether the user consented.
 */
public final class AppLovinPrivacySettings {

    private static boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        AppLovinPrivacySettings.hasUserConsent = hasUserConsent;
    }
}
