/*
 * Reads the per-type random-order flags from the config's "rnd" object. Each flag is false when
 * its key is absent or cannot be read as a boolean.
 */
package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * Per ad type: whether the networks are tried in random order instead of the config's order.
 */
public final class Rnd {

    private final boolean bannerRnd;
    private final boolean interstitialRnd;
    private final boolean interVideoRnd;
    private final boolean videoRnd;
    private final boolean rewardedRnd;

    /**
     * Built by Mediations, which passes an empty object when the config has no "rnd", leaving
     * every flag false.
     */
    Rnd(@NonNull final JSONObject json) {
        bannerRnd = json.optBoolean("banner");
        interstitialRnd = json.optBoolean("interstitial");
        // A separate key from "interstitial" and "video", read on its own.
        interVideoRnd = json.optBoolean("interVideo");
        videoRnd = json.optBoolean("video");
        rewardedRnd = json.optBoolean("rewarded");
    }

    public boolean getBannerRnd() {
        return bannerRnd;
    }

    public boolean getInterstitialRnd() {
        return interstitialRnd;
    }

    public boolean getInterVideoRnd() {
        return interVideoRnd;
    }

    public boolean getVideoRnd() {
        return videoRnd;
    }

    public boolean getRewardedRnd() {
        return rewardedRnd;
    }
}
