package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: told of clicks on an ad.
 */
public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
