package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Gives the version of a network's SDK.
 */
public interface VersionInterface {
    @NonNull
    String getVersion(@NonNull Context context);
}
