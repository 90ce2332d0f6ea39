package com.garmedex.mediationlayer;

/**
 * Ad formats. The plug-in facade passes their ordinals, so the order is part of the API.
 */
public enum MediationType {
    BANNER, INTERSTITIAL, VIDEO, REWARDED_VIDEO
}
