package com.garmedex.mediationlayer.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;

/**
 * Argument and state checks of the public API.
 */
public final class PreConditions {

    private PreConditions() {
    }

    /** Refuses a null activity. */
    public static void check(@Nullable final Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity can't be null");
        }
    }

    /** Refuses a null banner view. */
    public static void check(@Nullable final GarmeDexMediationBannerView bannerView) {
        if (bannerView == null) {
            throw new IllegalArgumentException("GarmeDexMediationBannerView can't be null");
        }
    }

    /** Refuses an empty or null app id. */
    public static void checkAppId(@Nullable final String appId) {
        if (isEmptyOrNull(appId)) {
            throw new IllegalArgumentException("App id can't be empty");
        }
    }

    /** The extra, or "" for null. */
    @NonNull
    public static String checkExtra(@Nullable final String extra) {
        return extra == null ? "" : extra;
    }

    /** Answers whether init has finished, and says so in the log when it has not. */
    public static boolean checkInitialized(final boolean initialized) {
        if (!initialized) {
            Logger.INSTANCE.D("GarmeDexMediation is not initialized, call init first");
        }
        return initialized;
    }

    public static boolean isEmptyOrNull(@Nullable final String value) {
        return value == null || value.isEmpty();
    }
}
