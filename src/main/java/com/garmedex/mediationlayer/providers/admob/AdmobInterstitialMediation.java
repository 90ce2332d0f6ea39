package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

public final class AdmobInterstitialMediation extends InterstitialProvider implements GeneralInterface {

    /**
     * True from a successful load until the next close or failed load.
     */
    private boolean loaded = false;
    /**
     * Kept so that onAdClosed can reload with the same request init built.
     */
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;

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
        final String adId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));

        interstitialAd = new InterstitialAd(activity);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // The shown ad is spent. The close is reported before the reload, which happens
                // only when checkAttempts() allows it.
                loaded = false;
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                if (checkAttempts()) {
                    interstitialAd.loadAd(adRequest);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures always log and send analytics, with no mediation-listener check like
                // the one in the banner provider.
                loaded = false;
                notifyMediationLoad(loaded);
                Logger.INSTANCE.d("Load:",getType(),getHumanReadableName(),(isPremium() ? " premium" : ""),loaded);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
            }

            @Override
            public void onAdLeftApplication() {
                // For interstitials, leaving the app is what counts as a click; opening counts as
                // a show.
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
            }

            @Override
            public void onAdOpened() {
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }

            @Override
            public void onAdLoaded() {
                loaded = true;
                notifyMediationLoad(loaded);
                Logger.INSTANCE.d("Load:",getType(),getHumanReadableName(),(isPremium() ? " premium" : ""),loaded);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            }

        });

        // The ad unit id comes from config under AdmobMediation.KEY_ID.
        interstitialAd.setAdUnitId(adId);

        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // The first load; later loads come only from onAdClosed or from another init through
        // retry.
        interstitialAd.loadAd(adRequest);

    }

    /**
     * Retries the mediation by initializing it again.
     */
    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        // Builds a new InterstitialAd, listener and request, replacing the previous references.
        init(activity, mediationListener);
    }

    @Override
    public boolean hasDependencies() {
        return AdmobMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // The null check covers calls made before init has created the ad.
        return interstitialAd != null && loaded;
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String category) {
        // The category is stored even when nothing is shown, so getExtra() in later callbacks
        // carries the most recently requested category.
        setExtra(category);
        boolean shown = false;
        if (isLoaded()) {
            shown = true;
            // True means only that show() was called; the open and close are reported later
            // through the listener.
            interstitialAd.show();
        }
        return shown;
    }
}
