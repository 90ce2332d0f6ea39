package com.garmedex.mediationlayer.providers.inmobi;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;
import com.inmobi.sdk.InMobiSdk;

/**
 * Shared InMobi SDK starter used by the InMobi providers. The SDK is initialized once, with the
 * first account id given, until reset() is called.
 */
public enum InmobiMediation implements DependencyInterface, VersionInterface {
    INSTANCE;

    private boolean dispatched = false;

    @Override
    public boolean hasDependencies() {
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_INMOBI, "com.inmobi.sdk.InMobiSdk");
    }

    @NonNull
    @Override
    public String getVersion(@NonNull final Context context) {
        return hasDependencies() ? "7.1.1" : "Unresolved dependencies";
    }

    public void init(@NonNull final Activity activity, @NonNull final String accountId) {
        if (dispatched) return;

        dispatched = true;
        InMobiSdk.init(activity, accountId);
    }

    /**
     * Lets the next init() initialize the SDK again.
     */
    public void reset() {
        dispatched = false;
    }
}
