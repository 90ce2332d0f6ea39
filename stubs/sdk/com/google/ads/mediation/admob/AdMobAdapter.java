package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK: the AdMob adapter, the key of its network extras.
 */
public final class AdMobAdapter {
}
