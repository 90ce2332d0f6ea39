/*
 * Connects Vungle video ads to the mediation layer as a VideoProvider. setUp must run first: it
 * reads the app and placement ids from the config, passes the consent choice to Vungle and
 * prepares the shared VungleMediation object. init then starts the SDK through that object and, on
 * success, requests an ad for the placement. Load results come back through loadAdCallback, which
 * tells the mediation listener and sends log and analytics events. show plays the ad, and
 * playAdCallback reports show, close and click to DelegateManager and asks for the next ad. The
 * skipFirstCallback flag, set by show and cleared by the next load result, links the two
 * callbacks.
 */
package com.garmedex.mediationlayer.providers.vungle;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.VideoProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Vungle - video
 */
public final class VungleVideoMediation extends VideoProvider implements GeneralInterface {

    /**
     * Filled by setUp; init, show and every callback use key_placementId to pick this provider's
     * placement.
     */
    private String key_appId, key_placementId;

    private final AdConfig adConfig = new AdConfig();
    /**
     * skipFirstCallback stays true from a show until the next onAdLoad for this placement, which
     * is then not reported as a new load. dispatched is cleared when start-up succeeds and set
     * when a load is reported.
     */
    private boolean dispatched = false, skipFirstCallback = false;

    @Override
    public int getName() {
        return MediationNames.MEDIATION_VUNGLE;
    }

    @Override
    public void setUp(@NonNull Config config, boolean userConsent) {
        super.setUp(config, userConsent);

        key_appId = String.valueOf(config.get("appId"));
        key_placementId = String.valueOf(config.get("placementId"));

        // The second argument is the consent message version that Vungle records with the opt-in
        // or opt-out choice.
        Vungle.updateConsentStatus(userConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");

        VungleMediation.INSTANCE.setup(key_placementId);
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // The listener is stored first because notifyMediationLoad, called from the callbacks,
        // reports to it.
        setMediationListener(listener);

        adConfig.setAutoRotate(true);
        // This listener gets the SDK start-up result, not an ad load; a loaded ad is reported
        // later by loadAdCallback.
        VungleMediation.INSTANCE.init(activity, key_appId, new MediationAdapter.MediationAdapterListener() {
            @Override
            public void onLoad(boolean state) {
                if (state) {
                    dispatched = false;
                    Vungle.loadAd(key_placementId, loadAdCallback);
                } else {
                    // A failed start-up is reported at once as a failed load, and no ad request is
                    // made.
                    notifyMediationLoad(false);

                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", false);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }
            }
        });
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Resets the shared VungleMediation object, then runs init again so start-up and the ad
        // request repeat with the new listener.
        VungleMediation.INSTANCE.reset();

        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return VungleMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // The && means canPlayAd is only asked once the SDK reports it is initialized.
        return Vungle.isInitialized() && Vungle.canPlayAd(key_placementId);
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        boolean result = true;
        // The extra is stored before playing so every callback of this play reports it.
        setExtra(extra);

        if (isLoaded()) {
            // Set before playAd so the next onAdLoad for this placement, such as the one from the
            // reload in onAdEnd, is swallowed instead of reported.
            skipFirstCallback = true;
            Vungle.playAd(key_placementId, adConfig, playAdCallback);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * onAdStart and onAdEnd ignore events for other placement ids; onError does not check the id.
     */
    private final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            if (placementReferenceId.equals(key_placementId)) {
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            if (placementReferenceId.equals(key_placementId)) {
                // Every ended video reports a close. A click is reported separately, so one ad can
                // raise a close and a click.
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                if (wasCallToActionClicked) {
                    DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
                }

                // After a play, a new ad is requested when none is ready, and an ad that is
                // already playable is reported as loaded at once. Both branches need
                // checkAttempts() to return true; otherwise nothing is requested or reported.
                if (!isLoaded() && checkAttempts()) {
                    Vungle.loadAd(key_placementId, loadAdCallback);
                } else if (isLoaded() && checkAttempts()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placementReferenceId));
                    // The event type comes from asking canPlayAd again at send time.
                    Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placementReferenceId) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());

                    notifyMediationLoad(true);
                }
            }
        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {
            // A play error is only logged and sent to analytics: no close, no listener call and no
            // new request.
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placementReferenceId));
            Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placementReferenceId) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
    };

    /**
     * Receives the results of the requests made by init and by onAdEnd.
     */
    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementReferenceId) {
            if (placementReferenceId.equals(key_placementId)) {
                // Example: show sets the flag, the ad ends, onAdEnd requests another ad, and that
                // onAdLoad takes the else branch, clearing the flag without notifying; a later
                // onAdLoad is reported normally.
                if (!skipFirstCallback) {
                    dispatched = true;
                    notifyMediationLoad(true);

                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placementReferenceId));
                    Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placementReferenceId) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
                } else {
                    skipFirstCallback = false;
                }
            }
        }

        @Override
        public void onError(String placementReferenceId, Throwable throwable) {
            // A load error reports a failed load for any placement id, without the id check that
            // onAdLoad makes.
            notifyMediationLoad(false);

            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placementReferenceId));
            Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placementReferenceId) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
    };
}
