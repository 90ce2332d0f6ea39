package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote mediation config of an app, as the server sends it:
 * <pre>
 * {"gdpr": false, "mixed": false, "directMode": false, "loops": 1,
 *  "rnd": {"banner": false, "interstitial": false, "interVideo": false, "video": false, "rewarded": false},
 *  "banner": [{"network": 1002, "floor": "0.1", "max_attempts": "3", "premium_format": "false", "id": "..."}],
 *  "interstitial": [...], "video": [...], "rewarded": [...]}
 * </pre>
 * Each list holds that type's networks in priority order, each with its network id, floor and keys.
 */
public final class Mediations {

    private final boolean gdprApply;
    private final boolean mixed;
    private final boolean directMode;
    private final int loops;
    private final Rnd rnd;
    private final List<Config> banners;
    private final List<Config> interstitials;
    private final List<Config> videos;
    private final List<Config> rewardedVideos;

    /** An empty config: no networks, one loop. */
    public Mediations() {
        this(new JSONObject());
    }

    public Mediations(@NonNull final JSONObject json) {
        gdprApply = json.optBoolean("gdpr");
        mixed = json.optBoolean("mixed");
        directMode = json.optBoolean("directMode");
        loops = json.optInt("loops", 1);
        final JSONObject rndJson = json.optJSONObject("rnd");
        rnd = new Rnd(rndJson == null ? new JSONObject() : rndJson);
        banners = configs(json.optJSONArray("banner"));
        interstitials = configs(json.optJSONArray("interstitial"));
        videos = configs(json.optJSONArray("video"));
        rewardedVideos = configs(json.optJSONArray("rewarded"));
    }

    /** Parses the server's answer. */
    @NonNull
    public static Mediations fromJson(@NonNull final String json) throws JSONException {
        return new Mediations(new JSONObject(json));
    }

    @NonNull
    private static List<Config> configs(final JSONArray array) {
        final List<Config> configs = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject entry = array.optJSONObject(i);
                if (entry != null) {
                    configs.add(new Config(entry));
                }
            }
        }
        return configs;
    }

    public boolean isGdprApply() {
        return gdprApply;
    }

    public boolean isMixed() {
        return mixed;
    }

    public boolean isDirectMode() {
        return directMode;
    }

    public int getLoops() {
        return loops;
    }

    @NonNull
    public Rnd getRnd() {
        return rnd;
    }

    @NonNull
    public List<Config> getMediationBanners() {
        return banners;
    }

    @NonNull
    public List<Config> getMediationInterstitials() {
        return interstitials;
    }

    @NonNull
    public List<Config> getMediationVideos() {
        return videos;
    }

    @NonNull
    public List<Config> getMediationRewardedVideos() {
        return rewardedVideos;
    }
}
