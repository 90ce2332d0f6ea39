package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK: the rewarded video ad. A load answers on the main
 * looper: loaded when the ad unit id is set, failed (code 1) when it is null, empty or "null".
 * show uses up the loaded ad and plays it to the end: opened, started, rewarded, closed.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty() && !"null".equals(adUnitId);
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem());
            listener.onRewardedVideoAdClosed();
        });
    }
}
