package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Stand-in for the IronSource SDK: one interstitial and one rewarded video per process, each with
 * one listener. init succeeds when the app key is set (not null, empty or "null") and then
 * announces, on the main looper, that a rewarded video is available (unavailable after a failed
 * init). An interstitial load answers on the main looper: ready after a successful init, failed
 * otherwise. A show uses up the ad and reports, on the main looper, opened, then closed (a rewarded
 * video is watched to the end and rewarded before it closes).
 */
public final class IronSource {

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean consent;
    private static String userId;
    private static boolean initialized;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private IronSource() {
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    /**
     * The stand-in has no advertising id service, so there is no id.
     */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setUserId(String userId) {
        IronSource.userId = userId;
    }

    public static void init(Activity activity, String appKey) {
        initialized = appKey != null && !appKey.isEmpty() && !"null".equals(appKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            rewardedVideoAvailable = initialized;
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable);
            }
        });
    }

    /**
     * The stand-in plays nothing in the background, so there is nothing to pause or resume.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            interstitialReady = initialized;
            if (interstitialReady) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("IronSource is not initialized"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            return;
        }
        interstitialReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            return;
        }
        rewardedVideoAvailable = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onRewardedVideoAdStarted();
            rewardedVideoListener.onRewardedVideoAdEnded();
            rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
            rewardedVideoListener.onRewardedVideoAdClosed();
        });
    }
}
