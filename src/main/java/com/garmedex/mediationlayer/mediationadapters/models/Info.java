package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * Extra information of a shown ad: "width" and "height" in pixels.
 */
public final class Info {

    private final HashMap<String, Object> info = new HashMap<>();

    public Info(final int width, final int height) {
        info.put("width", width);
        info.put("height", height);
    }

    @NonNull
    public HashMap<String, Object> getInfo() {
        return info;
    }
}
