package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads SDK: told when placements are ready, start and finish, and of errors.
 */
public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
