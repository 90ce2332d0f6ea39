package com.google.ads.consent;

/**
 * Stand-in for the Google consent SDK: whether ads may be personalized.
 */
public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED
}
