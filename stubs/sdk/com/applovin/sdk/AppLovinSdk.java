package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AppLovin SDK: the SDK for one SDK key. Its init answers on the main looper:
 * initialized when the key is set, not when it is null, empty or "null".
 */
public final class AppLovinSdk {

    /**
     * Told whether the init succeeded.
     */
    public interface SdkInitializationListener {
        void onSdkInitialized(boolean initialized);
    }

    private final String sdkKey;
    private final AppLovinAdService adService = new AppLovinAdService(this);
    private boolean initialized;

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static AppLovinSdk getInstance(String sdkKey, Context context) {
        return new AppLovinSdk(sdkKey);
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = sdkKey != null && !sdkKey.isEmpty() && !"null".equals(sdkKey);
            listener.onSdkInitialized(initialized);
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
