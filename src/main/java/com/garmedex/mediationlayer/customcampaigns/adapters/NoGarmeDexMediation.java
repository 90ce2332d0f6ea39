package com.garmedex.mediationlayer.customcampaigns.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.customcampaigns.AdConfig;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the GarmeDex campaign adapters (General, Cross promotion, Custom campaign): builds
 * the campaign request and the analytics parameters. The campaigns are the library's own, so there
 * is no SDK to check and the version is the library's.
 */
public enum NoGarmeDexMediation implements DependencyInterface, VersionInterface {
    INSTANCE;

    static final String KEY_ID = "id";
    static final String KEY_EF_TYPE = "ef_type";

    /**
     * The request of a campaign: network, type, floor, the package of the app and the config's id
     * when it has one.
     */
    @NonNull
    public AdConfig getAdConfig(@NonNull Activity activity, @NonNull Config config, int network, @NonNull MediationType type, float floor) {
        List<Pair<String, String>> params = new ArrayList<>();
        params.add(new Pair<>("network", String.valueOf(network)));
        params.add(new Pair<>("type", type.name()));
        params.add(new Pair<>("floor", String.valueOf(floor)));
        params.add(new Pair<>("package", activity.getPackageName()));
        if (config.get(KEY_ID) != null) {
            params.add(new Pair<>(KEY_ID, String.valueOf(config.get(KEY_ID))));
        }
        return new AdConfig(type, params);
    }

    /**
     * The campaign id once one was fetched, and the config's ef_type when set.
     */
    @NonNull
    public List<Pair<String, String>> createCustomAnalyticsParams(@NonNull AdConfig adConfig, @NonNull Config config) {
        List<Pair<String, String>> params = new ArrayList<>();
        if (adConfig.getCampaignId() != null) {
            params.add(new Pair<>("campaign", adConfig.getCampaignId()));
        }
        if (config.get(KEY_EF_TYPE) != null) {
            params.add(new Pair<>(KEY_EF_TYPE, String.valueOf(config.get(KEY_EF_TYPE))));
        }
        return params;
    }

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @Override
    @NonNull
    public String getVersion(@NonNull Context context) {
        return GarmeDexMediation.INSTANCE.getVersion();
    }
}
