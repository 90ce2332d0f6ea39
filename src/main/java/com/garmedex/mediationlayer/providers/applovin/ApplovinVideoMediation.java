package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.impl.sdk.au;
import com.applovin.impl.sdk.l;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.VideoProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video provider backed by an AppLovin interstitial dialog. It holds one loaded ad at a time and
 * requests the next one each time an ad is closed.
 */
public final class ApplovinVideoMediation extends VideoProvider implements GeneralInterface {
    private String key_sdkKey;
    private boolean consent;

    //Private data
    private AppLovinAd appLovinAd;
    private AppLovinInterstitialAdDialog appLovinInterstitialAdDialog;

    /**
     * A single shared listener. It reports the extra last stored by show.
     */
    private final AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
        }
    };

    private final AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            // Video was started
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            // Video is finished playing
        }
    };

    /**
     * @return The identifier of this provider
     */
    @Override
    public int getName() {
        return MediationNames.MEDIATION_APPLOVIN;
    }

    /**
     * Overrides the default setUp method to extract the AppLovin SDK key
     *
     * @param config  Configuration file of client
     * @param consent Whether the SDK has consent from the user
     */
    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);
        this.key_sdkKey = String.valueOf(config.get("sdk_key"));
        this.consent = consent;
    }

    /**
     * Initializes this provider and creates the interstitial once the SDK is ready.
     *
     * @param activity Activity
     * @param listener The listener
     */
    @Override
    public void init(@NonNull final Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);

        // Consent is handed to the SDK before the shared init below starts.
        AppLovinPrivacySettings.setHasUserConsent(this.consent, activity);
        ApplovinMediation.INSTANCE.init(activity, key_sdkKey, new MediationAdapter.MediationAdapterListener() {
            @Override
            public void onLoad(boolean load) {
                // On success, the load result is reported later by loadInterstitial's callbacks.
                // Only an SDK init failure is reported here, as a failed load.
                if (load) {
                    createInterstitial(activity);
                } else {
                    notifyMediationLoad(load);
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", load);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }
            }
        });
    }

    /**
     * Resets the AppLovin SDK and initializes this provider again.
     *
     * @param activity     Activity
     * @param mediationAdapterListener The listener
     */
    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationAdapterListener) {
        // The shared SDK state is reset before init runs again. init also replaces the mediation
        // listener with the one given here.
        ApplovinMediation.INSTANCE.reset();
        init(activity, mediationAdapterListener);
    }

    private void createInterstitial(@NonNull Activity activity) {
        // The dialog needs the SDK instance, so it is only created after the SDK init succeeds.
        // Until then isLoaded stays false.
        appLovinInterstitialAdDialog = AppLovinInterstitialAd.create(ApplovinMediation.INSTANCE.getAppLovinSdk(), activity);
        appLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Log.v("Hacker", appLovinAd.toString());
                try {

                    // Access the private member in the instance

                    Field f = au.class.getDeclaredField("f");
                    f.setAccessible(true);
                    l v = (l) f.get(appLovinAd);
                    String json = v.toString().split("adObject=")[1];
                    new JSONObject(json.substring(0, json.length() - 1));


                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ClassCastException | IllegalArgumentException | IndexOutOfBoundsException e) {
                    // Another kind of ad, or text without the marker: the show is still reported.
                    e.printStackTrace();
                }
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // The shown ad is spent, so isLoaded is false until the next request reports back.
                ApplovinVideoMediation.this.appLovinAd = null;
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                // Requests the next ad as soon as this one closes.
                loadInterstitial();
            }
        });
        appLovinInterstitialAdDialog.setAdClickListener(appLovinAdClickListener);
        appLovinInterstitialAdDialog.setAdVideoPlaybackListener(appLovinAdVideoPlaybackListener);
        // The first request is made only after all listeners are attached, so no callback from the
        // shown ad is missed.
        loadInterstitial();
    }

    private void loadInterstitial() {
        ApplovinMediation.INSTANCE.getAppLovinSdk().getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // The outer class is named explicitly because the callback parameter has the same
                // name as the field.
                ApplovinVideoMediation.this.appLovinAd = appLovinAd;
                notifyMediationLoad(true);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", true);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // Clearing the ad makes isLoaded return false, so show refuses to run until a new
                // ad arrives.
                appLovinAd = null;
                notifyMediationLoad(false);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", false);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
            }
        });
    }

    @Override
    public boolean hasDependencies() {
        return ApplovinMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // Both parts are required. The dialog exists only after the SDK init succeeded, and the ad
        // exists only after a successful load.
        return appLovinInterstitialAdDialog != null && appLovinAd != null;
    }

    /**
     * Shows this provider if it is ready.
     *
     * @param activity Activity
     * @param extra    What caused the ad to show
     * @return True if the ad was shown
     */
    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored before the check so the show and click callbacks report the cause of
        // this call.
        super.setExtra(extra);
        if (isLoaded()) {
            appLovinInterstitialAdDialog.showAndRender(appLovinAd);
            return true;
        } else {
            return false;
        }
    }

}
