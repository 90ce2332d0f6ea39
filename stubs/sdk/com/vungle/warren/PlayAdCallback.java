package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK: told when a played ad starts and ends, and of errors.
 */
public interface PlayAdCallback {

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onError(String placementId, Throwable throwable);
}
