/*
 * Drives an AdsInterstitial campaign through the InterstitialProvider contract. init registers the
 * mediation listener, builds an INTERSTITIAL AdConfig, creates a fresh AdsInterstitial, attaches
 * an AdsListener and starts loading. show displays it only when isLoaded reports true. The
 * listener forwards load results to the mediation layer and reports show, click and close to
 * DelegateManager and Analytics, adding MONEY on show for CPM and on click for CPC. On close the
 * instance is dropped unless checkAttempts returns true.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.customcampaigns.AdConfig;
import com.garmedex.mediationlayer.customcampaigns.AdsInterstitial;
import com.garmedex.mediationlayer.customcampaigns.AdsListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.utils.Logger;

abstract class GarmeDexInterstitialMediation extends InterstitialProvider implements GeneralInterface {

    /**
     * Null before init and after a close where checkAttempts returns false; isLoaded and show both
     * guard on it.
     */
    private AdsInterstitial adsInterstitial;

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);
        // A final local captured by the listener below, so each init's callbacks report with the
        // config built in that same call.
        final AdConfig adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(), getMobusiNetwork(), MediationType.INTERSTITIAL, getFloor());
        adsInterstitial = new AdsInterstitial();
        adsInterstitial.setListener(new AdsListener() {

            @Override
            public void onLoad(@NonNull MediationType type, boolean isLoaded) {
                // Unlike the banner and video adapters, onLoad here keeps the mediation listener
                // registered after reporting.
                notifyMediationLoad(isLoaded);
                if (hasMediationListener()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", isLoaded);
                    Analytics.INSTANCE.send(getMediation(), isLoaded ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                }
            }

            @Override
            public void onShow(@NonNull MediationType type) {
                // A show notifies DelegateManager and sends SHOW, then sends MONEY when ef_type is
                // exactly "CPM". String.valueOf turns a missing ef_type into the text "null",
                // which matches nothing.
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                String efType = String.valueOf(getConfig().get("ef_type"));
                if (efType.equals("CPM")) {
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                }
            }

            @Override
            public void onClick(@NonNull MediationType type) {
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                // Same test as in onShow, but for "CPC": such a click sends CLICK and then MONEY.
                String efType = String.valueOf(getConfig().get("ef_type"));
                if (efType.equals("CPC")) {
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                }
            }

            @Override
            public void onClose(@NonNull MediationType type) {
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                // When checkAttempts returns false the instance is dropped, so isLoaded and show
                // return false until init or retry builds a new AdsInterstitial; when it returns
                // true the closed instance is kept.
                boolean retry = checkAttempts();
                if (!retry) {
                    adsInterstitial = null;
                }
            }
        });
        adsInterstitial.load(adConfig);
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
        return adsInterstitial != null && adsInterstitial.isLoaded();
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // setExtra runs before the loaded check, so the extra is updated even when show returns
        // false, and events from this show read it through getExtra.
        setExtra(extra);
        if (isLoaded()) {
            adsInterstitial.show(activity);
            return true;
        }
        return false;
    }
}
