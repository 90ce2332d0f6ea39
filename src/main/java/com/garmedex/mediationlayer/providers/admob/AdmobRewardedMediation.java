package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

public final class AdmobRewardedMediation extends RewardedProvider implements GeneralInterface {

    /**
     * Obtained from MobileAds in init; it is null before then, which isLoaded() checks.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Kept so the reload after a close uses the same request init built.
     */
    private AdRequest adRequest;

    @Override
    public boolean hasDependencies() {
        return AdmobMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_ADMOB;
    }

    /**
     * Initializes the mediation.
     */
    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        setMediationListener(mediationListener);
        // Captured by the listener so the reload after a close uses the same ad unit id.
        final String adId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // userRewarded is inherited from RewardedProvider; this file only sets it here and
                // reads it when the ad closes.
                userRewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // For rewarded ads, leaving the app is what counts as a click.
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A completed view is reported as a reward, any other close as a close.
                if (userRewarded) {
                    DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
                } else {
                    DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                }
                // The reload happens only after the reward or close has been reported, and only
                // when checkAttempts() allows it.
                if (checkAttempts()) {
                    rewardedVideoAd.loadAd(adId, adRequest);
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Both load callbacks pass on the SDK's isLoaded() state rather than a fixed true
                // or false, so the notification follows what the SDK reports at that moment.
                notifyMediationLoad(rewardedVideoAd.isLoaded());
                Logger.INSTANCE.d("Load:",getType(),getHumanReadableName(),(isPremium() ? " premium" : ""),rewardedVideoAd.isLoaded());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                notifyMediationLoad(rewardedVideoAd.isLoaded());
                Logger.INSTANCE.d("Load:",getType(),getHumanReadableName(),(isPremium() ? " premium" : ""),rewardedVideoAd.isLoaded());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // Opening the video counts as the show event.
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }

            @Override
            public void onRewardedVideoStarted() {
            }

        });

        // The request is built after the listener is set, so the first load's result reaches the
        // listener.
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        rewardedVideoAd.loadAd(adId, adRequest);

    }

    /**
     * Retries the mediation by initializing it again.
     */
    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        // Gets the ad from MobileAds again and replaces the listener and request before loading.
        init(activity, mediationListener);
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String category) {
        // The category is stored even if nothing is shown, so later callbacks carry it through
        // getExtra().
        setExtra(category);
        boolean shown = false;
        if (isLoaded()) {
            shown = true;
            // True means only that show() was called; the reward and close arrive later through
            // the listener.
            rewardedVideoAd.show();
        }
        return shown;
    }
}
