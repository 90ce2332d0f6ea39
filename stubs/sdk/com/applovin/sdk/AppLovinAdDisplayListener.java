package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: told when an ad is displayed and hidden.
 */
public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
