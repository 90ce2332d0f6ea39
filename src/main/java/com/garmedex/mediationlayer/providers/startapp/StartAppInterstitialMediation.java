/*
 * Loads and shows a StartApp full-screen ad for the mediation layer. init sets consent, starts the
 * shared SDK once, creates a StartAppAd and loads it with adEventListener, which sets the loaded
 * flag and reports the result. show displays the ad only when isLoaded is true, then clears the
 * flag. When the ad is hidden, adDisplayListener notifies delegates of the close and loads the
 * next ad into the same object, so loaded turns true again through adEventListener. retry clears
 * the shared start guard before running init again.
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
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public final class StartAppInterstitialMediation extends InterstitialProvider implements GeneralInterface {

    /**
     * Replaced on each init; show and the reload in adHidden act on whichever instance the field
     * holds.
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
        // Stored as text until init passes it to the shared SDK start; consent is kept for the
        // same call.
        key_appId = String.valueOf(config.get(StartAppMediation.KEY_APP_ID));
        this.consent = consent;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);

        //Set user consent
        StartAppSDK.setUserConsent(activity, "pas", System.currentTimeMillis(), consent);
        // Only the first call across the StartApp providers starts the SDK; consent is applied on
        // every init.
        StartAppMediation.INSTANCE.init(activity, key_appId);

        startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(adEventListener);
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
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
        // The placement is stored before the load check, so later show, click and close events
        // report it even when this call shows nothing.
        setExtra(placeName);

        boolean result;
        if (isLoaded()) {
            startAppAd.showAd(adDisplayListener);
            // The shown ad is spent until the reload in adHidden is received.
            loaded = false;
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private final AdEventListener adEventListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Loads refused by checkAttempts leave loaded unchanged and report nothing.
            if (!checkAttempts()) return;
            loaded = true;

            notifyMediationLoad(loaded);
            // The mediation listener is not detached here, so every reload started in adHidden
            // runs this same reporting.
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
            DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
            // Reloading into the same StartAppAd sets loaded back through adEventListener, ready
            // for the next show.
            startAppAd.loadAd(adEventListener);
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
