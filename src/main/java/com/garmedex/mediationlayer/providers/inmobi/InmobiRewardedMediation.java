/*
 * Wraps an InMobi interstitial as a rewarded provider for the mediation layer. setUp must run
 * first: it stores the account and placement ids and passes GDPR consent to the SDK. init then
 * starts the shared InmobiMediation, builds the ad with a listener and starts a load. The listener
 * keeps the loaded flag current, reports load results through notifyMediationLoad and analytics,
 * and sends show, click, reward and close events to DelegateManager.
 */
package com.garmedex.mediationlayer.providers.inmobi;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class InmobiRewardedMediation extends RewardedProvider implements GeneralInterface {

    private InMobiInterstitial inMobiRewarded;
    /**
     * Set by a successful load and cleared by a failed load or a dismissal; isLoaded also needs a
     * non-null ad.
     */
    private boolean loaded = false;

    private String key_id;
    private String key_placement_id;

    @Override
    public int getName() {
        return MediationNames.MEDIATION_INMOBI;
    }

    @Override
    public void setUp(@NonNull Config config, boolean userConsent) {

        super.setUp(config, userConsent);
        // These must be read here before init, which uses key_id for the SDK and key_placement_id
        // for the ad.
        key_id = String.valueOf(config.get("id"));
        key_placement_id = String.valueOf(config.get("placementId"));

        JSONObject consent = new JSONObject();
        try {
            consent.put("gdpr_consent_available", userConsent);
            // gdpr is "1" when Analytics says GDPR applies and "0" otherwise, sent next to the
            // user's consent flag.
            consent.put("gdpr",
                Analytics.INSTANCE.isGdprApply() ? "1" : "0");
        } catch (JSONException e) {
            // A failed put is only printed, so the SDK still receives whatever fields were added.
            e.printStackTrace();
        }

        InMobiSdk.updateGDPRConsent(consent);
    }

    @Override
    public void init(@NonNull final Activity activity,
        final @NonNull MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);
        // The shared SDK is started with the account id before the ad object that depends on it is
        // built.
        InmobiMediation.INSTANCE.init(activity, key_id);

        // Long.valueOf throws NumberFormatException for a non-numeric placement id such as "12ab";
        // each call replaces any earlier ad object.
        inMobiRewarded = new InMobiInterstitial(activity, Long.valueOf(key_placement_id),
            new InMobiInterstitial.InterstitialAdListener2() {
                @Override
                public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial,
                    InMobiAdRequestStatus inMobiAdRequestStatus) {
                    loaded = false;
                    // Reports false to the mediation listener; loaded stays false until a later
                    // load succeeds.
                    notifyMediationLoad(loaded);

                    Logger.INSTANCE
                        .d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }

                @Override
                public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

                }

                @Override
                public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                    loaded = true;
                    notifyMediationLoad(loaded);

                    Logger.INSTANCE
                        .d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
                }

                @Override
                public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial,
                    Map<Object, Object> map) {
                    // Only records the reward; onAdDismissed reads this flag to choose between the
                    // reward and close events.
                    userRewarded = true;
                }

                @Override
                public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {

                }

                @Override
                public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

                }

                @Override
                public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                    DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
                }

                @Override
                public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

                }

                @Override
                public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                    // Reward and close are exclusive: a rewarded view reports only notifyOnReward,
                    // never notifyOnClose as well. This relies on onAdRewardActionCompleted
                    // arriving before the dismiss. The shown ad is spent until the reload succeeds.
                    loaded = false;
                    if (userRewarded)
                    {
                        DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
                    }
                    else
                    {
                        DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                    }

                    // The same ad object is reloaded for the next show only when checkAttempts
                    // allows it; otherwise isLoaded stays false.
                    if (checkAttempts())
                    {
                        inMobiInterstitial.load();
                    }

                }

                @Override
                public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                    // Leaving the app is the only callback reported as a click; onAdInteraction
                    // reports nothing.
                    DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
                }
            });

        inMobiRewarded.load();
    }

    @Override
    public void retry(final @NonNull Activity activity,
        final @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Clearing the shared SDK state first makes init start InMobi again before it builds a new
        // ad.
        InmobiMediation.INSTANCE.reset();
        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return InmobiMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return (inMobiRewarded != null && loaded);
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored even when nothing is shown, so later callbacks and analytics use the
        // latest value.
        setExtra(extra);
        boolean result = false;
        if (isLoaded()) {
            inMobiRewarded.show();
            result = true;
        }

        // false means no ad was ready and the SDK was not called; true only means the SDK was
        // asked to display.
        return result;
    }
}
