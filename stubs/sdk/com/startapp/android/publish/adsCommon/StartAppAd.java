package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Stand-in for the StartApp SDK: a full-screen ad. A load answers on the main looper: received when
 * the SDK was initialized with an app id, failed otherwise. showAd uses up the loaded ad and
 * reports, on the main looper, displayed, then (a rewarded video being watched to the end) video
 * completed, then hidden; the video listener is read when the ad plays, so it may be set right
 * after showAd.
 */
public class StartAppAd extends Ad {

    /**
     * The kind of ad to load.
     */
    public enum AdMode {
        AUTOMATIC, REWARDED_VIDEO
    }

    private AdMode adMode;
    private boolean loaded;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    /**
     * The stand-in shows no splash screen, so there is nothing to disable.
     */
    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, listener);
    }

    public void loadAd(AdMode adMode, final AdEventListener listener) {
        this.adMode = adMode;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = StartAppSDK.isInitialized();
            if (loaded) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void showAd(final AdDisplayListener listener) {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.adDisplayed(this);
            if (adMode == AdMode.REWARDED_VIDEO && videoListener != null) {
                videoListener.onVideoCompleted();
            }
            listener.adHidden(this);
        });
    }
}
