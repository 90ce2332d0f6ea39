/*
 * Video-provider counterpart of the interstitial no-op. init and retry are empty and never touch
 * the listener, isLoaded and show always return false, and hasDependencies is false, so a caller
 * asking it to show a video just gets false back. getName answers -1.
 */
package com.garmedex.mediationlayer.providers.extras;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.VideoProvider;

public class VideoProviderNoOp extends VideoProvider {

    @Override
    public int getName() {
        return -1;
    }

    @Override
    public boolean hasDependencies() {
        return false;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {

    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {

    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        return false;
    }

}
