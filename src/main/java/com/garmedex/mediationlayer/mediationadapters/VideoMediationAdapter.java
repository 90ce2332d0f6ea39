/*
 * Video adapter that adds nothing to the shared fetch and show flow; only its type differs.
 */
package com.garmedex.mediationlayer.mediationadapters;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;

/**
 * Video providers.
 */
public final class VideoMediationAdapter extends MediationAdapter {

    public VideoMediationAdapter() {
        super(MediationType.VIDEO);
    }
}
