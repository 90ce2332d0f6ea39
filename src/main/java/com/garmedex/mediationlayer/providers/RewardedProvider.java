package com.garmedex.mediationlayer.providers;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Base of the rewarded video providers. userRewarded is set by the network's reward callback;
 * the rewarded adapter sets it back to false before each show.
 */
public abstract class RewardedProvider extends Provider {

    public boolean userRewarded = false;

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.REWARDED_VIDEO;
    }
}
