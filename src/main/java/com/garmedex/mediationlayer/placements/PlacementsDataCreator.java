/*
 * Collects the placement names for each ad type and posts them as one JSON object to the
 * "/placements" endpoint. Each setter replaces a whole list and turns null into a new empty list,
 * so the fields are never null and the body always carries three arrays, which are empty when
 * nothing was set. sendPlacements builds the JSON on the calling thread and does the post on a new
 * thread.
 */
package com.garmedex.mediationlayer.placements;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad placements the app names for each ad type, sent to the GarmeDex server at init.
 */
public final class PlacementsDataCreator {

    /**
     * The lists are held by reference, not copied, so a caller that changes its list after a
     * setter changes what the next send writes.
     */
    @NonNull
    private ArrayList<String> bannerPlacements = new ArrayList<>();
    @NonNull
    private ArrayList<String> interstitialPlacements = new ArrayList<>();
    @NonNull
    private ArrayList<String> rewardedPlacements = new ArrayList<>();

    public void setBannerAdPlacements(@Nullable final ArrayList<String> placements) {
        // Null becomes an empty list, which keeps the field @NonNull, so the body gets "banner":
        // [] instead of a null value.
        bannerPlacements = placements == null ? new ArrayList<String>() : placements;
    }

    public void setInterstitialAdPlacements(@Nullable final ArrayList<String> placements) {
        interstitialPlacements = placements == null ? new ArrayList<String>() : placements;
    }

    public void setRewardedAdPlacements(@Nullable final ArrayList<String> placements) {
        rewardedPlacements = placements == null ? new ArrayList<String>() : placements;
    }

    /** Posts the placements on a new thread; a failure is only logged. */
    public void sendPlacements(@NonNull final String appId, @NonNull final String version) {
        // The body and JSON are finished before the thread starts, so the thread reads only this
        // json and never the fields, which a setter may replace meanwhile.
        final Map<String, Object> body = new LinkedHashMap<>();
        body.put("appId", appId);
        body.put("version", version);
        body.put("banner", new JSONArray(bannerPlacements));
        body.put("interstitial", new JSONArray(interstitialPlacements));
        body.put("rewarded", new JSONArray(rewardedPlacements));
        final JSONObject json = new JSONObject(body);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only IOException is caught; it is written with D, which logs whatever the
                    // logging setting, and nothing is retried or returned to the caller.
                    Request.post("/placements", json);
                } catch (IOException e) {
                    Logger.INSTANCE.D("Placements not sent:", e.getMessage());
                }
            }
        }).start();
    }
}
