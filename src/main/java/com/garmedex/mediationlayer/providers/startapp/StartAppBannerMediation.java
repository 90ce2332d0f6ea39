/*
 * Wraps a StartApp Banner view as a banner provider for the mediation layer. setUp stores the app
 * id and consent flag from the config. init passes the consent to the SDK, starts the shared SDK
 * through StartAppMediation, then builds a Banner inside a full-width RelativeLayout that
 * getViewAd exposes. The banner's listener sets the loaded flag, reports the outcome, logs it,
 * sends analytics and detaches the mediation listener after each result. retry clears the shared
 * start guard before running init again.
 */
package com.garmedex.mediationlayer.providers.startapp;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public final class StartAppBannerMediation extends BannerProvider implements BannerInterface {

    /**
     * Set only by the banner listener; isLoaded also requires adContainer, so it stays false
     * before init.
     */
    private boolean loaded = false;
    private RelativeLayout adContainer;

    private String key_appId;
    private boolean consent;

    @Override
    public int getName() {
        return MediationNames.MEDIATION_STARTAPP;
    }

    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);
        // The config value is turned into text with String.valueOf and kept until init hands it to
        // the shared SDK start.
        key_appId = String.valueOf(config.get(StartAppMediation.KEY_APP_ID));
        this.consent = consent;
    }

    @Override
    @Nullable
    protected ViewGroup getViewAd() {
        // Null until init has run; after that it is the container that holds the banner view.
        return adContainer;
    }

    @Override
    @NonNull
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        return new ArrayList<>();
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Registered before the banner is built so that the banner's callbacks can report to this
        // listener.
        setMediationListener(listener);

        //Set user consent
        StartAppSDK.setUserConsent(activity, "pas", System.currentTimeMillis(), consent);
        // Only the first call across the StartApp providers starts the SDK, while consent is
        // applied on every init before that.
        StartAppMediation.INSTANCE.init(activity, key_appId);

        // Create a banner ad.
        Banner banner = new Banner(activity, new BannerListener() {

            @Override
            public void onReceiveAd(View view) {
                // A load refused by checkAttempts is ignored, so loaded and the listener stay as
                // they were; the failure path below skips this check.
                if (!checkAttempts()) return;
                loaded = true;

                notifyMediationLoad(loaded);
                if (hasMediationListener()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
                }
                // Detached after reporting; the next init or retry registers a listener again.
                removeMediationListener();
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                loaded = false;
                notifyMediationLoad(loaded);

                if (hasMediationListener()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }
                removeMediationListener();
            }

            @Override
            public void onClick(View view) {
                // Clicks go to delegates and analytics whatever the load state, and whether or not
                // a mediation listener is attached.
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
            }
        });

        //translate the 50 and 70 pixels DP to real pixels
        Resources r = activity.getResources();
        // Screens wider than 728dp get a 70dp height, others 50dp. For example, at density 2.0 a
        // 50dp height becomes 100 px.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                r.getDisplayMetrics().widthPixels / r.getDisplayMetrics().density > 728 ? 70 : 50,
                r.getDisplayMetrics()
        );

        // A new container is made on each init or retry, replacing the one getViewAd returned
        // before.
        adContainer = new RelativeLayout(activity);
        // Width is the full screen in pixels and height is the px value truncated by the cast; for
        // example a 1536 px wide screen at density 2.0 is 768 dp, above 728, so the height is 70
        // dp, or 140 px.
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(r.getDisplayMetrics().widthPixels, (int) px);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adContainer.addView(banner, bannerParams);
    }


    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Clearing the guard makes the init below start the SDK again with the stored app id.
        StartAppMediation.INSTANCE.reset();
        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return StartAppMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return adContainer != null && loaded;
    }

}
