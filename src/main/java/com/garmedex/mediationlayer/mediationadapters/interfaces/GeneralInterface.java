package com.garmedex.mediationlayer.mediationadapters.interfaces;

/**
 * Marks a provider of full-screen ads (interstitial, video, rewarded video).
 */
public interface GeneralInterface {
}
