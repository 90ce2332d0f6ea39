package com.garmedex.mediationlayer.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Log of the mediation layer: d writes only in verbose mode, D always.
 */
public enum Logger {
    INSTANCE;

    private static final String TAG = "GarmeDexMediation";

    private boolean logging = false;
    /**
     * Receives every written line; the test screen shows them in its console.
     */
    @Nullable
    private Listener listener;

    public interface Listener {
        void onLog(@NonNull String line);
    }

    public void setLogging(final boolean logging) {
        this.logging = logging;
    }

    public void setListener(@Nullable final Listener listener) {
        this.listener = listener;
    }

    /** Verbose log, written only when logging is on. */
    public void d(final Object... messages) {
        if (logging) {
            D(messages);
        }
    }

    /** Log written whatever the logging setting. */
    public void D(final Object... messages) {
        final StringBuilder sb = new StringBuilder();
        for (Object message : messages) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(message);
        }
        final String line = sb.toString();
        Log.d(TAG, line);
        final Listener current = listener;
        if (current != null) {
            current.onLog(line);
        }
    }
}
