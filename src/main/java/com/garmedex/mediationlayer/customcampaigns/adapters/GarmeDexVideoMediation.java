/*
 * Drives an AdsVideo campaign through the VideoProvider contract, with the same init order as the
 * interstitial adapter: register the mediation listener, build a VIDEO AdConfig, create the
 * player, attach the AdsListener, then load. Its lifecycle differs in two ways. onLoad clears the
 * mediation listener after reporting, and onClose keeps the AdsVideo and loads it again instead of
 * discarding it.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.customcampaigns.AdConfig;
import com.garmedex.mediationlayer.customcampaigns.AdsListener;
import com.garmedex.mediationlayer.customcampaigns.AdsVideo;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.VideoProvider;
import com.garmedex.mediationlayer.utils.Logger;

/**
 * Base adapter for video campaigns. It reports load, show, click and close, and sends MONEY by
 * ef_type: on the show for CPM, on the click for CPC.
 */
abstract class GarmeDexVideoMediation extends VideoProvider implements GeneralInterface {

    /**
     * Null until init, created anew on each init or retry, and never set back to null afterwards.
     */
    private AdsVideo adsVideo;

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);
        // Captured by the listener, so every callback of this AdsVideo reports with the config of
        // the init that created it.
        final AdConfig adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(), getMobusiNetwork(), MediationType.VIDEO, getFloor());
        adsVideo = new AdsVideo();
        adsVideo.setListener(new AdsListener() {

            @Override
            public void onLoad(@NonNull MediationType type, boolean isLoaded) {
                notifyMediationLoad(isLoaded);
                // Logging and REQUEST_SUCCESSFUL or REQUEST_FAILED need a registered listener,
                // while notifyMediationLoad above runs regardless.
                if (hasMediationListener()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", isLoaded);
                    Analytics.INSTANCE.send(getMediation(), isLoaded ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                }
                // Cleared after each load result; init and retry register a listener again through
                // setMediationListener.
                removeMediationListener();
            }

            @Override
            public void onShow(@NonNull MediationType type) {
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                String efType = String.valueOf(getConfig().get("ef_type"));
                // MONEY follows SHOW only when ef_type equals "CPM" exactly; a missing value
                // becomes "null" through String.valueOf and sends nothing extra.
                if (efType.equals("CPM")) {
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                }
            }

            @Override
            public void onClick(@NonNull MediationType type) {
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                String efType = String.valueOf(getConfig().get("ef_type"));
                // A CPC click yields CLICK followed by MONEY.
                if (efType.equals("CPC")) {
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams( adConfig, getConfig()));
                }
            }

            @Override
            public void onClose(@NonNull MediationType type) {
                // The AdsVideo from init stays in place. Its argument-less load() is called on the
                // same instance, without the AdConfig given to the first load(adConfig), and that
                // instance's listener is still attached.
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                // Preload the next video once this one is closed
                adsVideo.load();
            }
        });
        adsVideo.load(adConfig);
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
        return adsVideo != null && adsVideo.isLoaded();
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored before the loaded check, so a show that returns false still replaces
        // it.
        setExtra(extra);
        if (isLoaded()) {
            adsVideo.show(activity);
            return true;
        }
        return false;
    }
}
