package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK: a full-screen ad. A load answers on the main looper:
 * loaded when the ad unit id is set, failed (code 1) when it is null, empty or "null". show uses
 * up the loaded ad and reports opened, then closed.
 */
public final class InterstitialAd {

    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty() && !"null".equals(adUnitId);
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(1);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            adListener.onAdOpened();
            adListener.onAdClosed();
        });
    }
}
