package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Unity Ads SDK: entries (such as "gdpr.consent") that commit stores for the SDK.
 */
public class MetaData {

    private static final Map<String, Object> COMMITTED = new HashMap<>();

    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        entries.put(key, value);
    }

    public void commit() {
        COMMITTED.putAll(entries);
    }
}
