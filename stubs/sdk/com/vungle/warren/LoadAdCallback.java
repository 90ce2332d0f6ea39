package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK: told of the result of a load.
 */
public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
