package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * One network entry of the remote config: its network id, floor and keys. Every value is kept as
 * the text the server sent, so max_attempts reads as a decimal String.
 */
public final class Config {

    public static final String KEY_NETWORK = "network";
    public static final String KEY_FLOOR = "floor";

    private final HashMap<String, Object> config = new HashMap<>();

    public Config() {
    }

    Config(@NonNull final JSONObject json) {
        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            config.put(key, json.isNull(key) ? null : String.valueOf(json.opt(key)));
        }
    }

    @NonNull
    public HashMap<String, Object> getConfig() {
        return config;
    }

    @Nullable
    public Object get(@NonNull final String key) {
        return config.get(key);
    }
}
