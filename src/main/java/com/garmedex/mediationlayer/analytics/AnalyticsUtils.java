package com.garmedex.mediationlayer.analytics;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Device state that decides what may be tracked.
 */
public enum AnalyticsUtils {
    INSTANCE;

    /**
     * Whether the device allows ad tracking. Only Google Play services can tell (its advertising
     * id info), and the platform has no public setting for it (android.provider.Settings holds no
     * limit-ad-tracking key; AdIdManager needs API 33, a permission and an async call), so without
     * it the answer is false: tracking is not known to be allowed.
     */
    public boolean internalIsPlayTrackingEnabled(@NonNull final Activity activity) {
        return false;
    }
}
