/*
 * Fixes the type of every interstitial provider to INTERSTITIAL; loading and showing stay with
 * Provider and the subclasses.
 */
package com.garmedex.mediationlayer.providers;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Base of the interstitial providers.
 */
public abstract class InterstitialProvider extends Provider {

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.INTERSTITIAL;
    }
}
