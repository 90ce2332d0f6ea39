package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK: callbacks of the rewarded video ad.
 */
public interface RewardedVideoAdListener {

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();
}
