/*
 * Rewarded video adapter whose only change to the shared show flow is resetting the provider's
 * reward flag.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Rewarded video providers; each show starts unrewarded.
 */
public final class RewardedMediationAdapter extends MediationAdapter {

    public RewardedMediationAdapter() {
        super(MediationType.REWARDED_VIDEO);
    }

    /**
     * Runs for each loaded provider just before its show is tried, so a reward from an earlier
     * show cannot carry over.
     */
    @Override
    protected void beforeShow(@NonNull final Provider provider) {
        ((RewardedProvider) provider).userRewarded = false;
    }
}
