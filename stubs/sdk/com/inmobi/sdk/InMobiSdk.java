package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the InMobi SDK: initialized by init when the account id is set, not when it is
 * null, empty or "null"; stores the GDPR consent it is given.
 */
public final class InMobiSdk {

    private static boolean initialized;
    private static JSONObject consent;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
        initialized = accountId != null && !accountId.isEmpty() && !"null".equals(accountId);
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void updateGDPRConsent(JSONObject consent) {
        InMobiSdk.consent = consent;
    }
}
