/*
 * Loads and shows a Facebook Audience Network interstitial. init stores the mediation listener,
 * creates an InterstitialAd for the configured placement and starts loading. Its callbacks report
 * load results through notifyMediationLoad, log, send analytics, and pass display, click and close
 * events to DelegateManager. After each dismissal the same ad object loads again, so a shown ad is
 * replaced without another init.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

public final class FacebookInterstitialMediation extends InterstitialProvider implements GeneralInterface {

    /**
     * Null until init; isLoaded checks for that, so it returns false before init instead of
     * failing.
     */
    private InterstitialAd interstitialAd;

    @Override
    public int getName() {
        return MediationNames.MEDIATION_FACEBOOK;
    }

    @Override
    public boolean hasDependencies() {
        return FacebookMediation.INSTANCE.hasDependencies();
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);
        final String placementId = String.valueOf(getConfig().get(FacebookMediation.KEY_PLACEMENT_ID));
        interstitialAd = new InterstitialAd(activity, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Unlike the banner, this class never removes the listener, so every failed load,
                // including reloads after a dismissal, is logged and counted as REQUEST_FAILED.
                notifyMediationLoad(false);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", false);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A load is reported only when checkAttempts passes; when it fails nothing is
                // logged or sent, although isLoaded still asks the SDK directly.
                if (checkAttempts()) {
                    notifyMediationLoad(true);
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", true);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Show and close notifications carry the extra stored by the most recent show
                // call.
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                // Reloading right after dismissal prepares the next impression; its result comes
                // back through onAdLoaded or onError like the first load.
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Creates a new InterstitialAd and listener, replacing the previous reference.
        init(activity, listener);
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored before the loaded check, so it changes even when show returns false.
        setExtra(extra);
        boolean show = false;
        if (isLoaded()) {
            show = true;
            // true means show was requested; the display itself is confirmed later through
            // onInterstitialDisplayed.
            interstitialAd.show();
        }
        return show;
    }

}
