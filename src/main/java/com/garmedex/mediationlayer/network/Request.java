package com.garmedex.mediationlayer.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Client of the GarmeDex server: the mediation config, error reports, campaigns and their media.
 * The server's base URL is the host app's meta-data "com.garmedex.mediationlayer.server". Every
 * call blocks, so callers run it off the main thread.
 */
public final class Request {

    private static final String KEY_SERVER = "com.garmedex.mediationlayer.server";
    private static final String PREFS = "garmedex_mediations";
    private static final String KEY_MEDIATIONS = "mediations";
    private static final String UTF_8 = "UTF-8";
    private static final int TIMEOUT = (int) TimeUnit.SECONDS.toMillis(5);

    /** Read once from the app's meta-data. */
    private static volatile String baseUrl;

    private Request() {
    }

    /**
     * The app's config: mockJson when it is not empty, else the server's answer. The answer is
     * stored for {@link #getMediationsStored(Context)} and sets the GDPR flag of Analytics.
     */
    @NonNull
    public static Mediations getMediations(@NonNull final String appId, @NonNull final String version,
                                           @Nullable final String mockJson, @NonNull final Context context) throws IOException {
        final String json = PreConditions.isEmptyOrNull(mockJson)
                ? text(request("GET", base() + "/mediations?appId=" + encode(appId)
                        + "&version=" + encode(version), null))
                : mockJson;
        final Mediations mediations = parse(json);
        prefs(context).edit().putString(KEY_MEDIATIONS, json).apply();
        return mediations;
    }

    /** The last config getMediations got; IOException when none was stored. */
    @NonNull
    public static Mediations getMediationsStored(@NonNull final Context context) throws IOException {
        final String json = prefs(context).getString(KEY_MEDIATIONS, null);
        if (json == null) {
            throw new IOException("No stored mediations");
        }
        return parse(json);
    }

    /** Tells the server that the config could not be fetched. */
    public static void postError(@NonNull final String appId, @NonNull final String version,
                                 @NonNull final String sdk) throws IOException {
        final Map<String, Object> body = new LinkedHashMap<>();
        body.put("appId", appId);
        body.put("version", version);
        body.put("sdk", sdk);
        post("/errors", new JSONObject(body));
    }

    /** Posts a JSON body to a path of the server. */
    public static void post(@NonNull final String path, @NonNull final JSONObject body) throws IOException {
        request("POST", base() + path, body.toString());
    }

    /** A campaign for these query params as JSON text, or null when the server has none. */
    @Nullable
    public static String getCampaign(@NonNull final List<Pair<String, String>> params) throws IOException {
        final StringBuilder query = new StringBuilder();
        for (Pair<String, String> param : params) {
            query.append(query.length() == 0 ? '?' : '&')
                    .append(encode(param.first)).append('=').append(encode(param.second));
        }
        return text(request("GET", base() + "/campaign" + query, null));
    }

    /** The bytes at a URL; a path starting with "/" is taken from the server. */
    @NonNull
    public static byte[] download(@NonNull final String urlOrPath) throws IOException {
        final byte[] bytes = request("GET", urlOrPath.startsWith("/") ? base() + urlOrPath : urlOrPath, null);
        return bytes == null ? new byte[0] : bytes;
    }

    /**
     * The server's base URL from the meta-data of the app of the mediation activity, or null when
     * there is no activity yet or the app does not set it.
     */
    @Nullable
    public static String getBaseUrl() {
        if (baseUrl == null) {
            final Activity activity = GarmeDexMediation.INSTANCE.getMediationActivity();
            if (activity != null) {
                try {
                    final Bundle metaData = activity.getPackageManager().getApplicationInfo(
                            activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    baseUrl = metaData == null ? null : metaData.getString(KEY_SERVER);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        return baseUrl;
    }

    @NonNull
    private static String base() throws IOException {
        final String url = getBaseUrl();
        if (url == null) {
            throw new IOException("No server: set the meta-data " + KEY_SERVER);
        }
        return url;
    }

    @NonNull
    private static Mediations parse(@Nullable final String json) throws IOException {
        if (json == null) {
            throw new IOException("Empty mediations");
        }
        try {
            final Mediations mediations = Mediations.fromJson(json);
            Analytics.INSTANCE.setGdprApply(mediations.isGdprApply());
            return mediations;
        } catch (JSONException e) {
            throw new IOException("Bad mediations: " + e.getMessage());
        }
    }

    @NonNull
    private static SharedPreferences prefs(@NonNull final Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @NonNull
    private static String encode(@NonNull final String value) throws IOException {
        return URLEncoder.encode(value, UTF_8);
    }

    @Nullable
    private static String text(@Nullable final byte[] bytes) throws IOException {
        return bytes == null ? null : new String(bytes, UTF_8);
    }

    /** The answer's bytes, null for 204; IOException for no answer or a non-2xx one. */
    @Nullable
    private static byte[] request(@NonNull final String method, @NonNull final String url,
                                  @Nullable final String body) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                final OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(UTF_8));
                out.close();
            }
            final int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return null;
            }
            if (code < 200 || code > 299) {
                throw new IOException(method + " " + url + ": HTTP " + code);
            }
            final InputStream in = connection.getInputStream();
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
