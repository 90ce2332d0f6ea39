package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: an ad request. It carries no targeting; test devices
 * are accepted and ignored.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
