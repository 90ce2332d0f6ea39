package com.garmedex.mediationlayer.delegates;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

/**
 * Callbacks of the mediation layer. Every method has an empty default body, so a listener
 * overrides only what it needs. reason is the extra given to the show call.
 */
public class GarmeDexMediationListener {

    public void onInit(boolean success) {
    }

    public void onMediationTypeLoad(@NonNull MediationType mediationType) {
    }

    public void onError(@NonNull String reason, @NonNull MediationType mediationType, @NonNull String adserverName) {
    }

    public void onShow(@NonNull MediationType mediationType, @NonNull String reason, @NonNull String adserverName, @NonNull Info info) {
    }

    public void onClick(@NonNull MediationType mediationType, @NonNull String reason, @NonNull String adserverName) {
    }

    public void onClose(@NonNull MediationType mediationType, @NonNull String reason, @NonNull String adserverName) {
    }

    public void onReward(@NonNull MediationType mediationType, @NonNull String reason, @NonNull String adserverName) {
    }
}
