/*
 * Rewarded-ad provider that drives the Vungle SDK for one placement. setUp must run before init,
 * because init and every later call use the app id and placement id that setUp reads from the
 * config; setUp also passes the consent choice on to Vungle. init goes through the shared
 * VungleMediation and, once the SDK reports it is ready, requests an ad whose result reaches
 * loadAdCallback, which notifies the mediation, logs and sends analytics. show plays the cached
 * ad, and playAdCallback turns start and end events into show, reward, close and click
 * notifications, then loads again or reports the ad that is already cached.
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
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public final class VungleRewardedMediation extends RewardedProvider implements GeneralInterface {

    private boolean dispatched = false;
    /**
     * String.valueOf turns a missing config entry into the text "null", not a null reference.
     */
    private String key_appId;
    private String key_placementId;
    // Set when an ad is played so the next load callback is ignored
    private boolean skipFirstCallback = false;

    @Override
    public int getName() {
        return MediationNames.MEDIATION_VUNGLE;
    }

    @Override
    public void setUp(@NonNull final Config config, final boolean userConsent) {
        super.setUp(config, userConsent);
        key_appId = String.valueOf(config.get(VungleMediation.KEY_APP_ID));
        key_placementId = String.valueOf(config.get(VungleMediation.KEY_PLACEMENT_ID));
        // Maps the user's choice to opted in or out, with a fixed consent message version.
        Vungle.updateConsentStatus(userConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");
        VungleMediation.INSTANCE.setup(key_placementId);
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);
        // This one AdConfig is reused for every play of this provider.
        adConfig.setAutoRotate(true);
        VungleMediation.INSTANCE.init(activity, key_appId, new MediationAdapter.MediationAdapterListener() {
            @Override
            public void onLoad(final boolean state) {
                // True means the SDK is initialized, so an ad for this placement is requested.
                if (state) {
                    dispatched = false;
                    Vungle.loadAd(key_placementId, loadAdCallback);
                } else {
                    notifyMediationLoad(false);
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", false);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }
            }
        });
    }

    @Override
    public void retry(@NonNull final Activity activity, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        // Clears the shared dispatched flag, so the next init calls Vungle.init again for every
        // Vungle provider, not just this one; the attempt counter is reset before init.
        VungleMediation.INSTANCE.reset();
        currentAttempt = 0;
        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return VungleMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // False until the SDK is initialized and holds a playable ad for this placement.
        return Vungle.isInitialized() && Vungle.canPlayAd(key_placementId);
    }

    @Override
    public boolean show(@NonNull final Activity activity, @NonNull final String extra) {
        setExtra(extra);
        if (isLoaded()) {
            // Set before playing, so the first onAdLoad for this placement after the play only
            // clears the flag and notifies nothing.
            skipFirstCallback = true;
            Vungle.playAd(key_placementId, adConfig, playAdCallback);
        } else {
            return false;
        }
        // True means a play was requested, not that the ad has started.
        return true;
    }

    private final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(final String placeId) {
            // Events for other placement ids are ignored.
            if (placeId.equals(key_placementId)) {
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }
        }

        @Override
        public void onAdEnd(final String placeId, final boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
            if (placeId.equals(key_placementId)) {
                // A completed view reports a reward, anything else a close; a click is reported on
                // top of either.
                if (wasSuccessfulView) {
                    DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
                } else {
                    DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                }
                if (wasCallToActionClicked) {
                    DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
                }

                // If no ad is cached and checkAttempts allows it, another ad is requested; if one
                // is already cached, it is reported as loaded; when checkAttempts returns false,
                // neither happens.
                if (!isLoaded() && checkAttempts()) {
                    Vungle.loadAd(key_placementId, loadAdCallback);
                } else if (isLoaded() && checkAttempts()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placeId));
                    Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placeId) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
                    notifyMediationLoad(true);
                }
            }
        }

        @Override
        public void onError(final String placeId, final Throwable throwable) {
            // Unlike the other handlers, this one runs for any placement id; the analytics event
            // still depends on canPlayAd, so a failed play can be recorded as REQUEST_SUCCESSFUL
            // when an ad is still playable.
            notifyMediationLoad(false);
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placeId));
            Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placeId) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
    };

    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(final String id) {
            if (id.equals(key_placementId)) {
                // When skipFirstCallback is false this is a normal load result and is reported as
                // loaded.
                if (!skipFirstCallback) {
                    notifyMediationLoad(true);
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(id));
                    Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(id) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
                } else {
                    skipFirstCallback = false;
                }
            }
        }

        @Override
        public void onError(final String id, final Throwable throwable) {
            // Any load error reports the load as failed, whatever the placement id.
            notifyMediationLoad(false);
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(id));
            Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(id) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
    };

    /**
     * Field initializers run in order, but this field is only read in init and show, which run
     * after construction, so declaring it after the callbacks is enough.
     */
    private final AdConfig adConfig = new AdConfig();
}
