package com.garmedex.mediationlayer.providers.admob;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;

public enum AdmobMediation implements DependencyInterface, VersionInterface {
    INSTANCE;

    /**
     * Package-private config key under which each AdMob provider reads its ad unit id.
     */
    static final String KEY_ID = "id";

    @Override
    public boolean hasDependencies() {
        // Checks, by class name and under the AdMob mediation id, whether the ads SDK's AdView
        // class is available.
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_ADMOB, "com.google.android.gms.ads.AdView");
    }

    @Override
    @NonNull
    public String getVersion(@NonNull Context context) {
        // A failed dependency check and a missing Google Play services package both return the
        // same fixed text instead of a version name.
        if (hasDependencies()) {
            String version = "";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "Unresolved dependencies";
            }
            return version;
        }
        return "Unresolved dependencies";
    }
}
