package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK: the reward of a completed rewarded video. The reward's
 * type and amount are set up on the ad network's side, so the stand-in's carries none.
 */
public final class RewardItem {
}
