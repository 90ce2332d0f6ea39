/*
 * Wraps an AdMob AdView as the banner provider for the mediation layer. setUp records whether the
 * user allowed personalized ads. init then writes that choice to ConsentInformation, builds the
 * AdView with the configured ad unit id and the standard banner size, and starts a load. The
 * AdView listener turns each load result into the loaded flag and a base-class load notification.
 * While a mediation listener is attached, it also writes a log line and an analytics event, and
 * the listener is dropped after the first result. Until init runs there is no view for getViewAd,
 * pause or resume to use.
 */
package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public final class AdmobBannerMediation extends BannerProvider implements BannerInterface {

    /**
     * Set by the AdView callbacks: true after a load that checkAttempts() accepts, false after any
     * failed load; isLoaded() returns it unchanged.
     */
    private boolean loaded = false;
    /**
     * Copy of the personalizedAd flag given to setUp and read by init, so setUp has to run first;
     * otherwise the default false requests non-personalized ads.
     */
    private boolean consentUser = false;
    /**
     * Null until init, and replaced by a new AdView on every init or retry.
     */
    private AdView adView;

    @Override
    public void setUp(@NonNull Config config, boolean personalizedAd) {
        super.setUp(config, personalizedAd);
        this.consentUser = personalizedAd;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_ADMOB;
    }

    @Nullable
    @Override
    protected ViewGroup getViewAd() {
        // Returns null before init, so callers must handle a missing view.
        return adView;
    }

    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        // A new empty list on each call, because this provider adds no analytics parameters of its
        // own.
        return new ArrayList<>();
    }

    /**
     * Initializes the mediation.
     */
    @Override
    public void init(@NonNull final Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        setMediationListener(mediationListener);
        // The consent status is written to the shared ConsentInformation before the AdView is
        // created and loaded, and the request built below carries it too.
        if (consentUser) {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        } else {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }
        final String adId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));

        adView = new AdView(activity);

        AdListener bannerListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // When checkAttempts() rejects the load, nothing changes: loaded stays as it was
                // and the mediation listener stays attached.
                if (checkAttempts()) {
                    loaded = true;
                    notifyMediationLoad(loaded);
                    // The log and analytics event fire only while a mediation listener is
                    // attached; it is removed just below, so only the first result after init or
                    // retry is logged.
                    if (hasMediationListener()) {
                        Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium() ? " premium" : ""), loaded);
                        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
                    }
                    removeMediationListener();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Unlike a successful load, a failure is not gated by checkAttempts(): every
                // failed load clears loaded and notifies the base class.
                loaded = false;
                notifyMediationLoad(loaded);
                if (hasMediationListener()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium() ? " premium" : ""), loaded);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }
                removeMediationListener();
            }

            @Override
            public void onAdOpened() {
                // For the banner, opening the ad counts as the click; leaving the app and closing
                // report nothing.
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        };

        // The listener is attached before loadAd so the result of the first request reaches it.
        adView.setAdListener(bannerListener);
        adView.setAdUnitId(adId);
        adView.setAdSize(AdSize.BANNER);
        final AdRequest.Builder builder = new AdRequest.Builder()
                .addTestDevice("7D14CE884CE2C602259BA39BE820A4BB");
        if (!consentUser) {
            // The consent status alone does not reach the request: it asks for non-personalized
            // ads with the "npa" extra.
            final Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        final AdRequest adRequest = builder.build();

        // Starts the only load this method makes; the outcome arrives later through
        // bannerListener.
        adView.loadAd(adRequest);

    }

    /**
     * Retries the mediation by initializing it again.
     */
    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        // Repeats all of init: the consent status is written again and a new AdView replaces the
        // old reference, so getViewAd returns the new view from then on.
        init(activity, mediationListener);
    }

    @Override
    public boolean hasDependencies() {
        return AdmobMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void pause() {
        // adView is null until init runs, so pause and resume do nothing before then.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }
}
