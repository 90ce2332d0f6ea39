package com.garmedex.mediationlayer.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the ad events of the providers to the GarmeDex server, one at a time on one background
 * thread so they arrive in the order they happened. Also holds whether GDPR applies to this app,
 * as the server's config says.
 */
public enum Analytics {
    INSTANCE;

    @Nullable
    private volatile String appId;
    private volatile boolean gdprApply = false;

    /** A daemon thread, so pending events never keep the process alive. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull final Runnable runnable) {
            final Thread thread = new Thread(runnable, "GarmeDexAnalytics");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Events are sent from here on, for this app id. The context is not kept. */
    public void init(@NonNull final Context context, @NonNull final String appId) {
        this.appId = appId;
    }

    public boolean isGdprApply() {
        return gdprApply;
    }

    /** Set from the config the server sent. */
    public void setGdprApply(final boolean gdprApply) {
        this.gdprApply = gdprApply;
    }

    public void send(@NonNull final Provider provider, @NonNull final AnalyticsEvent event, @Nullable final String extra) {
        send(provider, event, extra, null);
    }

    /** Sends the event with the provider's network, type and premium flag, and the params. */
    public void send(@NonNull final Provider provider, @NonNull final AnalyticsEvent event, @Nullable final String extra,
                     @Nullable final List<Pair<String, String>> customParams) {
        final String currentAppId = appId;
        if (currentAppId == null) {
            Logger.INSTANCE.D("Analytics not initialized, dropped:", event);
            return;
        }
        final Map<String, Object> params = new LinkedHashMap<>();
        if (customParams != null) {
            for (Pair<String, String> param : customParams) {
                params.put(param.first, param.second);
            }
        }
        final Map<String, Object> body = new LinkedHashMap<>();
        body.put("appId", currentAppId);
        body.put("event", event.name());
        body.put("network", provider.getName());
        body.put("name", MediationNames.convertMediationIntToStringName(provider.getName()));
        body.put("type", provider.getType().name());
        body.put("premium", provider.isPremium());
        body.put("extra", PreConditions.checkExtra(extra));
        body.put("params", new JSONObject(params));
        final JSONObject json = new JSONObject(body);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.post("/analytics", json);
                } catch (IOException e) {
                    Logger.INSTANCE.d("Analytics not sent:", e.getMessage());
                }
            }
        });
    }
}
