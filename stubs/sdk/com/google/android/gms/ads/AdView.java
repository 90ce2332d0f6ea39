package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK: a banner view as large as its AdSize. A load answers
 * on the main looper: loaded when the ad unit id is set, failed (code 1, invalid request) when it
 * is null, empty or "null".
 */
public class AdView extends FrameLayout {

    private AdListener adListener;
    private String adUnitId;
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        final float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.getWidth() * density));
        setMinimumHeight(Math.round(adSize.getHeight() * density));
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
        final String id = adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id != null && !id.isEmpty() && !"null".equals(id)) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(1);
            }
        });
    }

    /**
     * The stand-in does not refresh, so there is nothing to pause or resume.
     */
    public void pause() {
    }

    public void resume() {
    }
}
