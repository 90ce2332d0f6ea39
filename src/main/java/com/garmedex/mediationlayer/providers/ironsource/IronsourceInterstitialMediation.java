/*
 * Connects IronSource interstitial ads to the mediation layer's InterstitialProvider contract.
 * setUp has to run before init, because it stores the app id that init passes to the shared
 * IronsourceMediation singleton and that isLoaded checks. init registers the SDK listener and
 * requests the first interstitial once the singleton reports the SDK initialised. From then on,
 * interstitialListener handles the SDK's events. Load results go to the mediation listener and
 * analytics, while show, click and close go to DelegateManager along with the extra string that
 * show stores.
 */
package com.garmedex.mediationlayer.providers.ironsource;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;

public class IronsourceInterstitialMediation extends InterstitialProvider implements GeneralInterface {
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
        // String.valueOf turns a null config entry into the text "null", which is not empty for
        // the check in isLoaded.
        key_appId = String.valueOf(config.get(IronsourceMediation.KEY_APP_ID));
        // Consent goes through the static IronSource API, so it also applies to the rewarded
        // adapter.
        IronSource.setConsent(userConsent);
    }

    @Override
    public boolean isLoaded() {
        // The empty-id test comes first, so the SDK is only asked about readiness once an app id
        // is set.
        return !PreConditions.isEmptyOrNull(key_appId) && IronSource.isInterstitialReady();
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_IRONSOURCE;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);
        this.activity = activity;
        // The listener is registered before the shared init, so it is already in place for the
        // result of the loadInterstitial call below.
        IronSource.setInterstitialListener(interstitialListener);
        // This wrapper never forwards to the caller's listener; the caller learns the result
        // through notifyMediationLoad in interstitialListener. If the singleton has already
        // finished initialising, onLoad(true) runs synchronously and the load starts at once.
        IronsourceMediation.INSTANCE.init(activity, key_appId, new MediationAdapter.MediationAdapterListener() {
            @Override
            public void onLoad(boolean loaded) {
                if (loaded) IronSource.loadInterstitial();
            }
        });
    }

    @Override
    public void pause() {
        // activity is null until init has run.
        IronsourceMediation.INSTANCE.Pause(activity);
    }

    @Override
    public void resume() {
        IronsourceMediation.INSTANCE.Resume(activity);
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Clearing the singleton's dispatch flag makes init repeat the advertiser id lookup and
        // the SDK init, even if an earlier init finished.
        IronsourceMediation.INSTANCE.reset();
        init(activity, listener);
    }

    /**
     * Shows the interstitial if it is loaded.
     *
     * @return whether the interstitial was shown
     */
    @Override
    public boolean show(@NonNull final Activity activity, @NonNull final String extra) {
        // The extra is stored even when nothing is shown.
        setExtra(extra);
        boolean status = isLoaded();
        if (status) {
            // The listener is registered again right before showing, so this instance receives the
            // show events.
            IronSource.setInterstitialListener(interstitialListener);
            IronSource.showInterstitial();
        }

        return status;
    }

    private final InterstitialListener interstitialListener = new InterstitialListener() {

        @Override
        public void onInterstitialAdReady() {
            // A ready event is ignored unless checkAttempts() returns true.
            if (checkAttempts()) {
                notifyMediationLoad(true);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium() ? " premium" : ""), true);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            // Unlike a ready event, a failure is reported without consulting checkAttempts().
            notifyMediationLoad(false);
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium() ? " premium" : ""), false);
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
        }

        @Override
        public void onInterstitialAdOpened() {

        }

        @Override
        public void onInterstitialAdClosed() {
            DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
            // After a close, the next interstitial is requested only when checkAttempts() allows
            // it.
            if (checkAttempts()) {
                IronSource.loadInterstitial();
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

        }

        @Override
        public void onInterstitialAdClicked() {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
        }
    };
}
