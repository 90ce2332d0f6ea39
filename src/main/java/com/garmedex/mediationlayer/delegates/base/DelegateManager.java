/*
 * Passes every event of the mediation layer to the registered listeners, in the order they were
 * added. Each notify method except notifyOnInit first logs the event. Show, click, close and
 * reward take (type, name, premium, extra). Listeners receive extra as their reason and a name
 * with " premium" appended when premium is true. The notifyOnShow variant without an Info builds
 * one from the system display size.
 */
package com.garmedex.mediationlayer.delegates.base;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every event of the mediation layer to the registered listeners. The network name given
 * to the listeners carries " premium" for a premium format.
 */
public enum DelegateManager {
    INSTANCE;

    /**
     * A CopyOnWriteArrayList iterates over a snapshot. A listener added or removed during a
     * callback therefore causes no ConcurrentModificationException and takes effect from the next
     * notify.
     */
    private final List<GarmeDexMediationListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(@NonNull final GarmeDexMediationListener listener) {
        // contains compares with equals, so registering the same listener twice keeps one entry
        // and gives one callback per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(@NonNull final GarmeDexMediationListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    public void clearListener() {
        listeners.clear();
    }

    /**
     * Unlike the other notify methods, this one logs nothing.
     */
    public void notifyOnInit(final boolean success) {
        for (GarmeDexMediationListener listener : listeners) {
            listener.onInit(success);
        }
    }

    public void notifyOnMediationTypeLoad(@NonNull final MediationType type) {
        Logger.INSTANCE.d("Loaded:", type);
        for (GarmeDexMediationListener listener : listeners) {
            listener.onMediationTypeLoad(type);
        }
    }

    public void notifyOnError(@NonNull final String reason, @NonNull final MediationType type, @NonNull final String name) {
        Logger.INSTANCE.d("Error:", type, name, reason);
        for (GarmeDexMediationListener listener : listeners) {
            listener.onError(reason, type, name);
        }
    }

    /** A full-screen ad was shown: its size is the screen's. */
    public void notifyOnShow(@NonNull final MediationType type, @NonNull final String name, final boolean premium, @NonNull final String extra) {
        // Resources.getSystem gives the metrics of the whole display, not of a window. For
        // example, a 1080x2340 screen gives Info(1080, 2340).
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        notifyOnShow(type, name, premium, extra, new Info(metrics.widthPixels, metrics.heightPixels));
    }

    public void notifyOnShow(@NonNull final MediationType type, @NonNull final String name, final boolean premium, @NonNull final String extra, @NonNull final Info info) {
        Logger.INSTANCE.d("Show:", type, name, extra);
        for (GarmeDexMediationListener listener : listeners) {
            // The argument order changes here. extra is passed as the listener's reason, and the
            // name goes through serverName.
            listener.onShow(type, extra, serverName(name, premium), info);
        }
    }

    public void notifyOnClick(@NonNull final MediationType type, @NonNull final String name, final boolean premium, @NonNull final String extra) {
        Logger.INSTANCE.d("Click:", type, name, extra);
        for (GarmeDexMediationListener listener : listeners) {
            listener.onClick(type, extra, serverName(name, premium));
        }
    }

    public void notifyOnClose(@NonNull final MediationType type, @NonNull final String name, final boolean premium, @NonNull final String extra) {
        Logger.INSTANCE.d("Close:", type, name, extra);
        for (GarmeDexMediationListener listener : listeners) {
            listener.onClose(type, extra, serverName(name, premium));
        }
    }

    public void notifyOnReward(@NonNull final MediationType type, @NonNull final String name, final boolean premium, @NonNull final String extra) {
        Logger.INSTANCE.d("Reward:", type, name, extra);
        for (GarmeDexMediationListener listener : listeners) {
            listener.onReward(type, extra, serverName(name, premium));
        }
    }

    @NonNull
    private static String serverName(@NonNull final String name, final boolean premium) {
        // For example, ("x", true) gives "x premium" and ("x", false) gives "x".
        return premium ? name + " premium" : name;
    }
}
