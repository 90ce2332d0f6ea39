/*
 * Holds the StartApp SDK start shared by the banner, interstitial and rewarded providers. init
 * disables the splash ad and starts the SDK only while the dispatched flag is unset, then sets it.
 * reset clears the flag so that the next init starts the SDK again.
 */
package com.garmedex.mediationlayer.providers.startapp;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public enum StartAppMediation implements DependencyInterface, VersionInterface {
    INSTANCE;

    public static final String KEY_APP_ID = "appId";
    private boolean dispatched = false;

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @Override
    @NonNull
    public String getVersion(@NonNull Context context) {
        // hasDependencies always returns true, so the first branch is the one returned.
        return hasDependencies() ? "3.9.3" : "Unresolved dependencies";
    }

    public void init(@NonNull Activity context, @NonNull String appId) {
        if (dispatched) return;

        dispatched = true;
        StartAppAd.disableSplash();

        StartAppSDK.init(context, appId, false);
    }

    public void reset() {
        dispatched = false;
    }
}
