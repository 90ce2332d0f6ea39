package com.garmedex.mediationlayer.providers.unityads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.Logger;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Shared Unity Ads state for the rewarded and video providers. The SDK is initialised at most once
 * per dispatch, and load results are routed back by placement id.
 */
public enum UnityAdsMediation implements DependencyInterface, VersionInterface {

    INSTANCE;

    /**
     * Credentials' key
     */
    public static final String KEY_APP_ID       = "id";
    public static final String KEY_PLACEMENT_ID = "placementId";

    @Override
    public boolean hasDependencies()
    {
        // Always true, so getVersion always returns "2.3.0".
        return true;
    }

    @Override
    @NonNull
    public String getVersion(@NonNull Context context)
    {
        return hasDependencies() ? "2.3.0" : "Unresolved dependencies";
    }

    /**
     * Delay before reporting the load state when initialisation was already dispatched.
     */
    private static final long UNITYADS_DELAY = TimeUnit.SECONDS.toMillis(3);
    /**
     * Set by the first init call and cleared only by reset(), so later providers never call
     * UnityAds.initialize a second time.
     */
    private boolean dispatched = false;

    private final Map<MediationType, String>   types       = new HashMap<>();
    private final Map<MediationType, Provider> mediations  = new HashMap<>();

    /**
     * Registers a provider and its placement so load callbacks can be matched to it.
     */
    public void setup(@NonNull MediationType type, @NonNull Provider provider, @NonNull String placementId)
    {
        // A later setup for the same type replaces both its provider and its placement.
        mediations.put(type, provider);
        types.put(type, placementId);
    }

    public void init(@NonNull final Activity context,
                     @NonNull final String   gameId,
                     @NonNull final String   zoneId,
                                final boolean premium,
                     @NonNull final String   extra,
                     @NonNull final MediationAdapter.MediationAdapterListener listener)
    {
        if (!this.dispatched)
        {
            this.dispatched = true;

            if (!UnityAds.isInitialized())
            {
                // The SDK listener captures the extra, premium flag and listener of this first
                // call only. Later callers are answered by the other branches.
                UnityAds.initialize(context, gameId, new IUnityAdsListener()
                {

                    @Override
                    public void onUnityAdsReady(final String zoneId)
                    {
                        internalDelegate(zoneId, extra, true, premium, listener);
                    }

                    @Override
                    public void onUnityAdsStart(final String placementId)
                    {

                    }

                    @Override
                    public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState finishState)
                    {

                    }

                    @Override
                    public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String placementId)
                    {
                        internalDelegate(placementId, extra, false, premium, listener);
                    }

                });
            }
            else
            {
                // The SDK was initialised elsewhere, so the readiness of this placement is
                // reported at once.
                internalDelegate(zoneId, extra, UnityAds.isReady(zoneId), premium, listener);
            }
        }
        else if(!UnityAds.isInitialized())
        {
            // Initialisation is already under way. After 3000 ms the current readiness of this
            // placement is reported, whatever it is by then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    internalDelegate(zoneId, extra, UnityAds.isReady(zoneId), premium, listener);
                }
            }, UNITYADS_DELAY);
        }
        else
        {
            internalDelegate(zoneId, extra, UnityAds.isReady(zoneId), premium, listener);
        }
    }

    public void reset()
    {
        // Clearing the SDK listener together with the flag lets the next init dispatch afresh.
        UnityAds.setListener(null);
        this.dispatched = false;
    }

    private void internalDelegate(@NonNull final String zoneId, @NonNull final String extra, final boolean isReady, final boolean premium, @NonNull final MediationAdapter.MediationAdapterListener listener)
    {
        // HashMap order is unspecified. If two types share a placement, only the first match with
        // a provider is reported.
        for (final MediationType key : this.types.keySet())
        {
            /**
             * Zone got by callback is the same that we saved to types map.
             */
            if (zoneId.equals(this.types.get(key)))
            {
                /**
                 * We check that a provider is registered for this mediation type before notify about it.
                 */
                if (this.mediations.get(key) != null)
                {
                    // The same network id both providers return from getName.
                    Logger.INSTANCE.d("Load:", key, MediationNames.convertMediationIntToStringName(MediationNames.MEDIATION_UNITYADS), premium ? "premium" : "", isReady);
                    Analytics.INSTANCE.send(this.mediations.get(key), isReady ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, extra);
                    if (listener != null)
                    {
                        listener.onLoad(isReady);
                    }
                    return;
                }
            }
        }

        // An error matching no registered type, such as a failed initialisation, is reported to
        // the listener as a failed load; a ready placement of no provider is not.
        if (listener != null && !isReady)
        {
            listener.onLoad(false);
        }
    }

}
