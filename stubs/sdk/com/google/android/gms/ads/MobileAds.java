package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the Google Mobile Ads SDK: hands out the one rewarded video ad object of the
 * process.
 */
public final class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
