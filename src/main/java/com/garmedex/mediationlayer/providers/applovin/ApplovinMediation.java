package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.applovin.sdk.AppLovinSdk;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;

import java.util.concurrent.TimeUnit;

/**
 * Shared AppLovin SDK starter used by the AppLovin providers. The SDK is initialized at most once
 * until reset() is called.
 */
public enum ApplovinMediation implements DependencyInterface, VersionInterface {
    INSTANCE;

    /**
     * 5 seconds, that is 5000 ms.
     */
    private static final long APPLOVIN_DELAY = TimeUnit.SECONDS.toMillis(5);

    private AppLovinSdk appLovinSdk;
    private boolean dispatched = false;

    @Override
    public boolean hasDependencies() {
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_APPLOVIN, "com.applovin.sdk.AppLovinSdk");
    }

    @NonNull
    @Override
    public String getVersion(@NonNull final Context context) {
        return hasDependencies() ? "8.1.4" : "Unresolved dependencies";
    }

    public void init(@NonNull final Activity activity, @NonNull final String sdkKey, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        // The first call starts SDK init and is answered when it ends. A call made while init is
        // still running answers after 5000 ms with the state then; once the SDK is initialized,
        // the listener is told at once.
        if (!dispatched) {
            dispatched = true;
            appLovinSdk = AppLovinSdk.getInstance(sdkKey, activity.getApplicationContext());
            appLovinSdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(boolean initialized) {
                    listener.onLoad(initialized);
                }
            });
        } else if (!appLovinSdk.isInitialized()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onLoad(appLovinSdk.isInitialized());
                }
            }, APPLOVIN_DELAY);
        } else {
            listener.onLoad(true);
        }
    }

    /**
     * The SDK of the last init, null before the first one.
     */
    @Nullable
    public AppLovinSdk getAppLovinSdk() {
        return appLovinSdk;
    }

    /**
     * Lets the next init() initialize the SDK again.
     */
    public void reset() {
        dispatched = false;
    }
}
