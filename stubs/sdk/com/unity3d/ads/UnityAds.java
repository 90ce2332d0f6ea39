package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK: one listener per process, set by initialize and replaced by
 * setListener. initialize answers on the main looper to the listener it was given: with a set game
 * id (not null, empty or "null") onUnityAdsReady for each placement every game has ("video" and
 * "rewardedVideo"), otherwise onUnityAdsError. Once initialized, every set placement id counts as
 * a placement of the game and is ready. show uses up the placement's ad and reports start, then
 * finish COMPLETED, to the current listener; the next ad of the placement is then ready again and
 * announced with onUnityAdsReady.
 */
public final class UnityAds {

    /**
     * How a shown ad ended.
     */
    public enum FinishState {
        COMPLETED
    }

    /**
     * Why a call failed.
     */
    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    /**
     * States of a placement; the stand-in reports no state changes.
     */
    public enum PlacementState {
    }

    private static final String[] DEFAULT_PLACEMENTS = {"video", "rewardedVideo"};

    private static IUnityAdsListener listener;
    private static boolean initialized;
    /**
     * Placements whose ad is being shown.
     */
    private static final Set<String> showing = new HashSet<>();

    private UnityAds() {
    }

    public static void initialize(Activity activity, final String gameId, final IUnityAdsListener initListener) {
        listener = initListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = isSet(gameId);
            if (!initialized) {
                initListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Game id is not set");
                return;
            }
            for (String placementId : DEFAULT_PLACEMENTS) {
                initListener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized && isSet(placementId) && !showing.contains(placementId);
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            return;
        }
        showing.add(placementId);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
        handler.post(() -> {
            showing.remove(placementId);
            if (listener != null) {
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    private static boolean isSet(String id) {
        return id != null && !id.isEmpty() && !"null".equals(id);
    }
}
