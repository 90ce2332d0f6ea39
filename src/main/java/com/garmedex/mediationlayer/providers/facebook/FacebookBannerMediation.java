/*
 * Loads a Facebook Audience Network banner for the mediation layer. init stores the mediation
 * listener, builds an AdView for the configured placement at the 50-high banner size, attaches
 * callbacks and starts the load. The callbacks record the outcome in loaded, report it through
 * notifyMediationLoad, log, send analytics and pass clicks to DelegateManager. retry just runs
 * init again, and the view is exposed through getViewAd.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public final class FacebookBannerMediation extends BannerProvider implements BannerInterface {

    /**
     * Created anew by each init call and null before the first one, so getViewAd returns null
     * until init runs.
     */
    private AdView adView;
    /**
     * Written only by the load callbacks; isLoaded returns it directly instead of asking the
     * AdView.
     */
    private boolean loaded;

    public FacebookBannerMediation() {
        this.loaded = false;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_FACEBOOK;
    }

    @Override
    @NonNull
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        // Facebook banners add no extra analytics parameters, so each call returns a fresh empty
        // list.
        return new ArrayList<>();
    }

    @Override
    @Nullable
    protected ViewGroup getViewAd() {
        return adView;
    }

    @Override
    public boolean hasDependencies() {
        return FacebookMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);
        // Read from provider config under the key shared with FacebookInterstitialMediation.
        final String placementId = String.valueOf(getConfig().get(FacebookMediation.KEY_PLACEMENT_ID));
        adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The result is reported before the listener is removed; the log line and failure
                // event run only while a listener is still registered, so a callback arriving
                // after removeMediationListener skips them.
                loaded = false;
                notifyMediationLoad(loaded);
                if (hasMediationListener()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }
                removeMediationListener();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Success is recorded only when checkAttempts passes; otherwise loaded keeps its
                // old value and nothing is reported.
                if (checkAttempts()) {
                    loaded = true;
                    notifyMediationLoad(loaded);
                    if (hasMediationListener()) {
                        Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
                        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
                    }
                    removeMediationListener();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Clicks are not gated on the listener, so they are forwarded and counted even
                // after the load listener was removed.
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Builds a brand-new AdView and listener, replacing the previous adView reference.
        init(activity, listener);
    }

}
