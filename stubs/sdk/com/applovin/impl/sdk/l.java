package com.applovin.impl.sdk;

import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK: the data of an ad, a JSON object that toString shows as
 * "l{adObject=JSON}".
 */
public final class l {

    private final JSONObject adObject;

    public l(JSONObject adObject) {
        this.adObject = adObject;
    }

    @Override
    public String toString() {
        return "l{adObject=" + adObject + "}";
    }
}
