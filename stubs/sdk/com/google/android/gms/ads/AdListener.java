package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: callbacks of a banner or interstitial; each does
 * nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
