package com.garmedex.mediationlayer.providers.ironsource;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

/**
 * Process-wide IronSource SDK state shared by the interstitial and rewarded providers, so the SDK
 * is initialised once for both.
 */
public enum IronsourceMediation implements DependencyInterface, VersionInterface {

    INSTANCE;

    public static final String KEY_APP_ID = "appId";

    private boolean pause = false;
    /**
     * This is set when init starts, not when it finishes. A second init during the advertiser id
     * lookup is answered together with the first, once the SDK is initialised.
     */
    private Boolean dispatched = Boolean.FALSE;

    /**
     * Set when initIronSource has run for the current dispatch.
     */
    private boolean initialized = false;

    MediationAdapter.MediationAdapterListener listener;

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return (hasDependencies()) ? "6.7.6" : "Unresolved dependencies";
    }

    public void init(@NonNull final Activity activity, @NonNull final String ironsourceAppId, @NonNull final MediationAdapter.MediationAdapterListener mediationListener) {
        if (dispatched && initialized) {
            // When init has already finished, the caller is told loaded synchronously.
            mediationListener.onLoad(true);
        } else if (dispatched) {
            // While init runs, the caller is told after the listener that started it.
            final MediationAdapter.MediationAdapterListener first = listener;
            listener = new MediationAdapter.MediationAdapterListener() {
                @Override
                public void onLoad(boolean loaded) {
                    first.onLoad(loaded);
                    mediationListener.onLoad(loaded);
                }
            };
        } else {

            // The listener that started init, and those chained to it, receive the completion
            // from initIronSource.
            listener = mediationListener;
            dispatched = Boolean.TRUE;
            initialized = false;

            // The advertiser id is fetched off the main thread and used as the IronSource user id
            final AsyncTask<Void, Void, String> advertisingIdTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return IronSource.getAdvertiserId(activity);
                }

                @Override
                protected void onPostExecute(String advertisingId) {
                    // A null or empty advertiser id falls back to a fixed placeholder, so
                    // setUserId never receives an empty value.
                    String userId = TextUtils.isEmpty(advertisingId) ? "userId" : advertisingId;
                    initIronSource(activity, ironsourceAppId, userId);
                }
            };
            advertisingIdTask.execute();
        }
    }

    /**
     * This flag keeps onPause and onResume strictly alternating, even when both providers forward
     * the same lifecycle event.
     */
    public void Pause(@NonNull Activity activity) {
        if (!pause) {
            pause = true;
            IronSource.onPause(activity);
        }
    }

    public void Resume(@NonNull Activity activity) {
        if (pause) {
            pause = false;
            IronSource.onResume(activity);
        }
    }

    private void initIronSource(@NonNull Activity activity, String ironsourceAppId, String userId) {
        // The user id is set before IronSource.init so the SDK starts with it.
        IronSource.setUserId(userId);
        IronSource.init(activity, ironsourceAppId);
        initialized = true;
        listener.onLoad(true);
    }

    public void reset() {
        // Only the flag is cleared. A stored listener is replaced by the next init.
        dispatched = Boolean.FALSE;
    }
}
