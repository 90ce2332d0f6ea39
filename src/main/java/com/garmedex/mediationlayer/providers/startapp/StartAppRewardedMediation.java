/*
 * Loads and shows a StartApp rewarded video for the mediation layer, then chooses between a reward
 * and a close event. init sets consent, starts the shared SDK once and loads in REWARDED_VIDEO
 * mode through adEventListener, which sets the loaded flag and reports the result. show displays
 * only a loaded ad, clears the flag and attaches a VideoListener that sets the inherited
 * userRewarded flag when the video completes. When the ad is hidden, adDisplayListener sends
 * delegates a reward or a close based on that flag, then loads the next video into the same
 * object.
 */
package com.garmedex.mediationlayer.providers.startapp;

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
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public final class StartAppRewardedMediation extends RewardedProvider implements GeneralInterface {

    /**
     * Replaced on each init or retry; show, the video listener and the reload in adHidden all act
     * on the instance the field holds.
     */
    private StartAppAd startAppAd;
    private boolean loaded = false;

    private String key_appId;
    private boolean consent;

    @Override
    public int getName() {
        return MediationNames.MEDIATION_STARTAPP;
    }

    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);
        // Kept as text until init hands it to the shared SDK start; consent is stored for the same
        // call.
        key_appId = String.valueOf(config.get(StartAppMediation.KEY_APP_ID));
        this.consent = consent;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);

        //Set user consent
        StartAppSDK.setUserConsent(activity, "pas", System.currentTimeMillis(), consent);
        StartAppMediation.INSTANCE.init(activity, key_appId);

        //Create the ad object and load a rewarded video.
        startAppAd = new StartAppAd(activity);
        // The same mode is used for the reload in adHidden, so each load requests a rewarded
        // video.
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, adEventListener);
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Clearing the shared guard lets the init below start the SDK again with the stored app
        // id.
        StartAppMediation.INSTANCE.reset();
        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return StartAppMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return startAppAd != null && loaded;
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String placeName) {
        // Set before the load check, so even a refused show updates the placement that later
        // events report.
        setExtra(placeName);

        boolean result;
        if (isLoaded()) {
            startAppAd.showAd(adDisplayListener);
            // The shown ad is spent until the reload in adHidden is received.
            loaded = false;
            // Attached after showAd on each show; completion sets userRewarded, which adHidden
            // reads to choose the event.
            startAppAd.setVideoListener(new VideoListener() {
                @Override
                public void onVideoCompleted() {
                    // The field comes from RewardedProvider; adHidden reads it once the ad closes.
                    userRewarded = true;
                }
            });
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private final AdEventListener adEventListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // A load refused by checkAttempts is ignored, leaving loaded and all reporting
            // unchanged.
            if (!checkAttempts()) return;
            loaded = true;

            notifyMediationLoad(loaded);
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            loaded = false;
            notifyMediationLoad(loaded);

            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
    };

    private final AdDisplayListener adDisplayListener = new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
            // A completed video yields only the reward notice and no close; an unfinished one
            // yields the close.
            if (userRewarded) {
                DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
            } else {
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
            }
            // Reloading sets loaded back through adEventListener, which runs its reporting again.
            startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, adEventListener);
        }

        @Override
        public void adDisplayed(Ad ad) {
            DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
        }

        @Override
        public void adClicked(Ad ad) {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
        }

        // Nothing reloads on this path, so after a failed display isLoaded stays false until init
        // or retry.
        @Override
        public void adNotDisplayed(Ad ad) {
            //Do nothing
        }
    };

}
