/*
 * Adapts the Unity Ads SDK to the mediation layer's rewarded slot. setUp reads the app and
 * placement ids from the config and registers this provider with the shared UnityAdsMediation
 * singleton. init uses that singleton to start or query the SDK and to report the load result to
 * the adapter listener. show installs this object's SDK listener just before playing, so start,
 * click, finish and error events come back here and are passed on to DelegateManager and
 * Analytics. setUp has to run before init, isLoaded or show, because they all read the ids it
 * stores.
 */
package com.garmedex.mediationlayer.providers.unityads;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

public final class UnityAdsRewardedMediation extends RewardedProvider implements GeneralInterface
{

    @Override
    public int getName()
    {
        // The same network id that UnityAdsVideoMediation returns, and the one UnityAdsMediation
        // logs for both types.
        return MediationNames.MEDIATION_UNITYADS;
    }

    private String  key_appId;
    private String  key_placement_id;
    private boolean consent;

    @Override
    public void setUp(@NonNull Config config, boolean consent)
    {
        super.setUp(config, consent);

        // String.valueOf stores each value as text whatever its type in the config; a missing key
        // gives the four-letter text null, not a null reference.
        this.key_appId = String.valueOf(config.get(UnityAdsMediation.KEY_APP_ID));
        this.key_placement_id = String.valueOf(config.get(UnityAdsMediation.KEY_PLACEMENT_ID));

        this.consent = consent;

        // The placement is keyed by this provider's type, so UnityAdsMediation can match SDK ready
        // and error callbacks to it; a later setUp for the same type replaces the earlier entry.
        UnityAdsMediation.INSTANCE.setup(this.getType(), this, this.key_placement_id);
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener)
    {
        this.setMediationListener(listener);

        // Consent is written to SDK metadata and committed before the shared init, so it is set
        // before the SDK is initialised or queried.
        MetaData          gdprMetaData    = new MetaData(activity);
                          gdprMetaData.set("gdpr.consent", this.consent);
                          gdprMetaData.commit();

        // On the first dispatch UnityAdsMediation initialises the SDK, or reports readiness at
        // once if it is already up. Later calls made while initialisation is pending report
        // readiness after a 3000 ms delay.
        UnityAdsMediation.INSTANCE.init(activity, this.key_appId, this.key_placement_id, this.isPremium(), this.getExtra(), listener);
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener)
    {
        // Clearing the shared dispatched flag and the SDK listener lets the following init take
        // the first-dispatch path again instead of the delayed report.
        UnityAdsMediation.INSTANCE.reset();
        this.init(activity, listener);
    }

    @Override
    public boolean hasDependencies()
    {
        return UnityAdsMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded()
    {
        // The id is checked first, so UnityAds.isReady is not called for a null or empty
        // placement.
        return !PreConditions.isEmptyOrNull(this.key_placement_id) && UnityAds.isReady(this.key_placement_id);
    }

    /**
     * The SDK gets this listener only from show, and each setListener call replaces the listener
     * set before it. After another provider shows, its listener receives the events instead.
     */
    private final IUnityAdsExtendedListener unityAdsExtendedListener = new IUnityAdsExtendedListener() {

        @Override
        public void onUnityAdsClick(String placementId)
        {
            DelegateManager.INSTANCE.notifyOnClick(UnityAdsRewardedMediation.this.getType(), UnityAdsRewardedMediation.this.getHumanReadableName(), UnityAdsRewardedMediation.this.isPremium(), UnityAdsRewardedMediation.this.getExtra());
            Analytics.INSTANCE.send(UnityAdsRewardedMediation.this.getMediation(), AnalyticsEvent.CLICK, UnityAdsRewardedMediation.this.getExtra());
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState)
        {

        }

        @Override
        public void onUnityAdsReady(String placementId)
        {
            // A ready event counts as a load only for this provider's placement and only when
            // checkAttempts allows it. Events for other placements are ignored.
            if (placementId.equals(UnityAdsRewardedMediation.this.key_placement_id) && UnityAdsRewardedMediation.this.checkAttempts())
            {
                UnityAdsRewardedMediation.this.notifyMediationLoad(true);
                Logger.INSTANCE.d("Load:", UnityAdsRewardedMediation.this.getType(), UnityAdsRewardedMediation.this.getHumanReadableName(), UnityAdsRewardedMediation.this.isPremium() ? " premium" : "", true);
                Analytics.INSTANCE.send(UnityAdsRewardedMediation.this.getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, UnityAdsRewardedMediation.this.getExtra());
            }
        }

        @Override
        public void onUnityAdsStart(String placementId)
        {
            DelegateManager.INSTANCE.notifyOnShow(UnityAdsRewardedMediation.this.getType(), UnityAdsRewardedMediation.this.getHumanReadableName(), UnityAdsRewardedMediation.this.isPremium(), UnityAdsRewardedMediation.this.getExtra());
            Analytics.INSTANCE.send(UnityAdsRewardedMediation.this.getMediation(), AnalyticsEvent.SHOW, UnityAdsRewardedMediation.this.getExtra());
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
        {
            // A completed view grants the reward. Any other finish state, such as a skip or an
            // error, is reported as a close. A completed view sends no close from here.
            if (finishState == UnityAds.FinishState.COMPLETED)
            {
                DelegateManager.INSTANCE.notifyOnReward(UnityAdsRewardedMediation.this.getType(), UnityAdsRewardedMediation.this.getHumanReadableName(), UnityAdsRewardedMediation.this.isPremium(), UnityAdsRewardedMediation.this.getExtra());
            }
            else
            {
                DelegateManager.INSTANCE.notifyOnClose(UnityAdsRewardedMediation.this.getType(), UnityAdsRewardedMediation.this.getHumanReadableName(), UnityAdsRewardedMediation.this.isPremium(), UnityAdsRewardedMediation.this.getExtra());
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId)
        {
            // Errors for other placements are ignored, so a failed load is reported only for this
            // provider's id.
            if (placementId.equals(UnityAdsRewardedMediation.this.key_placement_id))
            {
                UnityAdsRewardedMediation.this.notifyMediationLoad(false);
                Logger.INSTANCE.d("Load:", UnityAdsRewardedMediation.this.getType(), UnityAdsRewardedMediation.this.getHumanReadableName(), UnityAdsRewardedMediation.this.isPremium() ? " premium" : "", false);
                Analytics.INSTANCE.send(UnityAdsRewardedMediation.this.getMediation(), AnalyticsEvent.REQUEST_FAILED, UnityAdsRewardedMediation.this.getExtra());
            }
        }

    };

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra)
    {
        // The extra is stored before the readiness check, so it is kept even when show returns
        // false, and the callbacks above report it.
        this.setExtra(extra);

        if (this.isLoaded())
        {
            // The listener is set before show so that the start event of this play reaches it.
            UnityAds.setListener(this.unityAdsExtendedListener);
            UnityAds.show(activity, this.key_placement_id);
            return true;
        }

        return false;
    }

}
