/*
 * Defines six banner size choices as enum constants, and nothing else.
 */
package com.garmedex.mediationlayer.providers.base;

public enum BannerSize {
    BANNER, LARGE_BANNER, MEDIUM_RECTANGLE, FULL_BANNER, LEADERBOARD, SMART_BANNER
}
