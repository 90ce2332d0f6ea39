package com.garmedex.mediationlayer.customcampaigns;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

/**
 * Events of a GarmeDex campaign ad. onClose does nothing unless overridden, since banners never
 * close.
 */
public abstract class AdsListener {

    public abstract void onLoad(@NonNull MediationType type, boolean loaded);

    public abstract void onShow(@NonNull MediationType type);

    public abstract void onClick(@NonNull MediationType type);

    public void onClose(@NonNull MediationType type) {
    }
}
