package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp SDK: an ad.
 */
public abstract class Ad {
}
