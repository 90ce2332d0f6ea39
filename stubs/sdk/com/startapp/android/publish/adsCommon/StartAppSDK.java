package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK: initialized by init when the app id is set, not when it is null,
 * empty or "null"; stores the user's consent.
 */
public final class StartAppSDK {

    private static boolean initialized;
    private static boolean userConsent;

    private StartAppSDK() {
    }

    /**
     * The stand-in shows no return ads, so returnAds is not used.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        initialized = appId != null && !appId.isEmpty() && !"null".equals(appId);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        userConsent = enabled;
    }
}
