package com.garmedex.mediationlayer.mediationadapters;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;

/**
 * Interstitial providers; in mixed mode also the video providers.
 */
public final class InterstitialMediationAdapter extends MediationAdapter {

    public InterstitialMediationAdapter() {
        super(MediationType.INTERSTITIAL);
    }
}
