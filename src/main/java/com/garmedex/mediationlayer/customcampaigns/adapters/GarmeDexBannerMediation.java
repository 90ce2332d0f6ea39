/*
 * Adapts an AdsBanner campaign view to the BannerProvider contract. init builds an AdConfig
 * through NoGarmeDexMediation, creates the banner, attaches an AdsListener and only then starts
 * the load, and retry repeats init. The listener turns banner callbacks into mediation load
 * results, DelegateManager click notices and Analytics events. adConfig and adsBanner are shared
 * by init, the listener and the getters, and each init replaces both.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ViewGroup;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.customcampaigns.AdConfig;
import com.garmedex.mediationlayer.customcampaigns.AdsBanner;
import com.garmedex.mediationlayer.customcampaigns.AdsListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.List;

abstract class GarmeDexBannerMediation extends BannerProvider implements BannerInterface {

    private AdConfig adConfig;
    private AdsBanner adsBanner;

    /**
     * Seeds an empty BANNER config so that getCustomAnalyticsParams has a non-null adConfig to
     * pass before init runs.
     */
    GarmeDexBannerMediation() {
        adConfig = new AdConfig(MediationType.BANNER, new ArrayList<Pair<String, String>>());
    }

    @Nullable
    @Override
    protected ViewGroup getViewAd() {
        return adsBanner;
    }

    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        return NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig());
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);
        adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(), getMobusiNetwork(), MediationType.BANNER, getFloor());
        adsBanner = new AdsBanner(activity);
        adsBanner.setListener(new AdsListener() {

            @Override
            public void onLoad(@NonNull MediationType type, boolean isLoaded) {
                // Looper.prepare gives the calling thread a Looper and throws if that thread
                // already has one, so this callback depends on arriving on a thread without one.
                Looper.prepare();
                notifyMediationLoad(isLoaded);
                // The log line and the REQUEST_SUCCESSFUL or REQUEST_FAILED event need a
                // registered listener; notifyMediationLoad above runs either way.
                if (hasMediationListener()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", isLoaded);
                    Analytics.INSTANCE.send(getMediation(), isLoaded ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                }
                // Clearing the listener ends this load's reporting; retry goes through init, which
                // registers one again.
                removeMediationListener();
            }

            // The banner sends no SHOW event and no DelegateManager show notice; a show only
            // records MONEY for CPM campaigns.
            @Override
            public void onShow(@NonNull MediationType type) {
                // CPM campaigns earn on impression
                String efType = String.valueOf(getConfig().get("ef_type"));
                // String.valueOf turns a missing ef_type into the text "null", and equals is
                // case-sensitive, so a config with ef_type "cpm" or with none at all sends no
                // MONEY event.
                if (efType.equals("CPM")) {
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                }
            }

            @Override
            public void onClick(@NonNull MediationType type) {
                // A CPC click sends two Analytics events, CLICK then MONEY; any other ef_type
                // sends only CLICK after the DelegateManager notice.
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));

                // CPC campaigns earn on click
                String efType = String.valueOf(getConfig().get("ef_type"));
                if (efType.equals("CPC")) {
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                }
            }
        });
        adsBanner.load(adConfig);
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return NoGarmeDexMediation.INSTANCE.hasDependencies();
    }

    protected abstract int getMobusiNetwork();

    @Override
    public boolean isLoaded() {
        // False before init, while adsBanner is still null.
        return adsBanner != null && adsBanner.isLoaded();
    }
}
