/*
 * Shares one Vungle SDK initialization among every caller that goes through INSTANCE. The first
 * init call starts Vungle.init with the application context and reports success or failure to that
 * caller's listener. Later calls do not start it again: they report Vungle.isInitialized() at once
 * if the SDK is ready, or after a delay on the main thread if it is not. reset clears the
 * dispatched flag so the next init starts the SDK again.
 */
package com.garmedex.mediationlayer.providers.vungle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum VungleMediation implements DependencyInterface, VersionInterface {
    INSTANCE;

    public static final String KEY_APP_ID = "appId";
    public static final String KEY_PLACEMENT_ID = "placementId";
    /**
     * 5000 ms wait before reporting the state to a caller that arrives while the first
     * initialization is still running.
     */
    private static final long VUNGLE_DELAY = TimeUnit.SECONDS.toMillis(5);
    private final List<String> placementIds = new ArrayList<>();
    /**
     * Stays true after a failed init too, so later init calls only report the state until reset
     * runs.
     */
    private boolean dispatched = false;

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull final Context context) {
        // hasDependencies always returns true here, so this always returns the fixed SDK version
        // string.
        return hasDependencies() ? "6.3.17" : "Unresolved dependencies";
    }

    public void setup(@NonNull final String placementId) {
        // Each call appends, so calling it twice with the same id stores the id twice.
        placementIds.add(placementId);
    }

    public void init(@NonNull final Activity activity, @NonNull final String appId, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        if(!dispatched) {
            dispatched = true;
            Vungle.init(appId, activity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    if (listener != null)
                        listener.onLoad(true);
                }

                @Override
                public void onError(Throwable throwable) {
                    if (listener != null)
                        listener.onLoad(false);
                }

                // Auto-cache notices are ignored; ads are loaded explicitly by the providers.
                @Override
                public void onAutoCacheAdAvailable(String placementId) {}
            });
        } else if(!Vungle.isInitialized()) {
            // Init already requested but not finished yet: report the state after a delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onLoad(Vungle.isInitialized());
                }
            }, VUNGLE_DELAY);
        } else if(listener != null) {
            // Reached only when Vungle.isInitialized() is true, so the listener receives true.
            listener.onLoad(Vungle.isInitialized());
        }
    }

    public void reset() { dispatched = false; }
}
