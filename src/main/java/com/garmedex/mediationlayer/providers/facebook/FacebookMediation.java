/*
 * Single shared holder for Facebook provider facts: the config key from which both Facebook
 * providers read their placement id, and a dependency check that passes the Facebook mediation
 * name and the SDK's BuildConfig class name to HasDependencies. getVersion returns the bundled SDK
 * version string only when that check passes.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;

public enum FacebookMediation implements DependencyInterface, VersionInterface {

    INSTANCE;

    static final String KEY_PLACEMENT_ID = "placementId";

    @Override
    public boolean hasDependencies() {
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_FACEBOOK, "com.facebook.ads.BuildConfig");
    }

    @Override
    @NonNull
    public String getVersion(@NonNull Context context) {
        return hasDependencies() ? "4.24.0" : "Unresolved dependencies";
    }

}
