/*
 * Connects IronSource rewarded video to the mediation layer's RewardedProvider contract. setUp
 * stores the app id and consent. init starts the shared IronsourceMediation singleton with a
 * listener that does nothing, then registers rewardedVideoListener. No load request is made here;
 * load results only arrive through availability changes, which are reported to the mediation
 * listener and analytics. On close, the adapter reports either a reward or a plain close,
 * depending on whether a reward callback came first.
 */
package com.garmedex.mediationlayer.providers.ironsource;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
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

public class IronsourceRewardedMediation extends RewardedProvider implements GeneralInterface {
    private String key_appId;
    private boolean dispatched = false;
    private boolean skipFirstCallback = false;
    private Activity activity = null;

    @Override
    public boolean hasDependencies() {
        return IronsourceMediation.INSTANCE.hasDependencies();
    }

    @Override
    public void setUp(@NonNull Config config, boolean userConsent) {
        super.setUp(config, userConsent);
        key_appId = String.valueOf(config.get(IronsourceMediation.KEY_APP_ID));
        IronSource.setConsent(userConsent);
    }

    @Override
    public boolean isLoaded() {
        return !PreConditions.isEmptyOrNull(key_appId) && IronSource.isRewardedVideoAvailable();
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_IRONSOURCE;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);
        this.activity = activity;
        // The empty listener means the singleton's completion triggers nothing here, unlike the
        // interstitial adapter, which starts a load at that point.
        IronsourceMediation.INSTANCE.init(activity, key_appId, new MediationAdapter.MediationAdapterListener() {
            @Override
            public void onLoad(boolean loaded) {

            }
        });
        // The listener is set after the shared init call. On a first dispatch, the SDK itself is
        // initialised later, once the asynchronous advertiser id lookup completes.
        IronSource.setRewardedVideoListener(rewardedVideoListener);
    }

    @Override
    public void pause() {
        IronsourceMediation.INSTANCE.Pause(activity);
    }

    @Override
    public void resume() {
        IronsourceMediation.INSTANCE.Resume(activity);
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        IronsourceMediation.INSTANCE.reset();
        init(activity, listener);
    }

    /**
     * Shows the rewarded video if it is available.
     *
     * @return whether the rewarded video was shown
     */
    @Override
    public boolean show(@NonNull final Activity activity, @NonNull String tab) {
        setExtra(tab);
        boolean shown = false;
        // isLoaded needs both a non-empty app id and an available video.
        if (isLoaded()) {
            IronSource.setRewardedVideoListener(rewardedVideoListener);
            IronSource.showRewardedVideo();
            shown = true;
        }
        return shown;
    }

    private final RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdOpened() {
            // The show is reported when the ad opens, because this listener has no show-succeeded
            // callback to use instead.
            DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // userRewarded is set by onRewardedVideoAdRewarded. A rewarded close is reported as a
            // reward instead of a close, never as both. For example, a reward followed by a close
            // produces only notifyOnReward.
            if (userRewarded) {
                DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
            } else {
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
            }
            // The result of checkAttempts() is not used here.
            checkAttempts();
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // The else branch covers both an unavailable video and a refused checkAttempts(). For
            // example, available=true with checkAttempts() false still sends
            // notifyMediationLoad(false) and REQUEST_FAILED.
            if (available && checkAttempts()) {
                notifyMediationLoad(true);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium() ? " premium" : ""), true);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            } else {
                notifyMediationLoad(false);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium() ? " premium" : ""), false);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {

        }

        @Override
        public void onRewardedVideoAdEnded() {

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // Only the flag is set here; onRewardedVideoAdClosed reads it to pick which
            // notification to send.
            userRewarded = true;
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {

        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
        }
    };
}
