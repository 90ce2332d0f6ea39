package com.garmedex.mediationlayer.customcampaigns;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * The request of a GarmeDex campaign: its ad type and the query parameters of GET {base}/campaign.
 * Keeps the id of the campaign last fetched with it.
 */
public final class AdConfig {

    private final MediationType type;
    private final List<Pair<String, String>> params;
    @Nullable
    private String campaignId;

    public AdConfig(@NonNull MediationType type, @NonNull List<Pair<String, String>> params) {
        this.type = type;
        this.params = params;
    }

    @NonNull
    public MediationType getType() {
        return type;
    }

    /**
     * Id of the campaign last fetched, null before one was found.
     */
    @Nullable
    public String getCampaignId() {
        return campaignId;
    }

    /**
     * Asks the server for a campaign (blocking: call off the main thread); null when there is none.
     * Campaign JSON fields: id, network, type, image, video, link.
     */
    @Nullable
    JSONObject fetchCampaign() throws IOException, JSONException {
        String json = Request.getCampaign(params);
        if (json == null) {
            return null;
        }
        JSONObject campaign = new JSONObject(json);
        campaignId = campaign.optString("id");
        return campaign;
    }

    /**
     * A campaign path ("/media/x.html") resolved against the server's base URL; full URLs stay.
     */
    @NonNull
    static String resolve(@NonNull String path) {
        return path.startsWith("/") ? Request.getBaseUrl() + path : path;
    }

    /**
     * Opens the campaign's link in the browser.
     */
    static void openLink(@NonNull Context context, @NonNull String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resolve(link)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
