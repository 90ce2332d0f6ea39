/*
 * Fixes the type of every video provider to VIDEO; loading and showing stay with Provider and the
 * subclasses.
 */
package com.garmedex.mediationlayer.providers;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Base of the video providers.
 */
public abstract class VideoProvider extends Provider {

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.VIDEO;
    }
}
