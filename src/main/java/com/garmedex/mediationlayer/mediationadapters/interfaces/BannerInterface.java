package com.garmedex.mediationlayer.mediationadapters.interfaces;

/**
 * Marks a provider of banner ads.
 */
public interface BannerInterface {
}
