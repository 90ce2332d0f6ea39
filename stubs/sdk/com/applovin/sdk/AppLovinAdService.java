package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.sdk.au;
import com.applovin.impl.sdk.l;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AppLovin SDK: loads ads. A load answers on the main looper: an ad with a new
 * id when the SDK is initialized, error -1 when it is not.
 */
public final class AppLovinAdService {

    private final AppLovinSdk sdk;
    private long lastAdId;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAd(final AppLovinAdSize adSize, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!sdk.isInitialized()) {
                listener.failedToReceiveAd(-1);
                return;
            }
            try {
                listener.adReceived(new au(new l(new JSONObject()
                        .put("ad_id", ++lastAdId)
                        .put("size", adSize.getLabel()))));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
