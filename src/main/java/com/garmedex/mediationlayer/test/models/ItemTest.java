/*
 * Holds the state of one row of the test screen. The network id, name, version and availability
 * are fixed at construction. update recomputes the init, dashboard, premium, has and loaded flags
 * from the provider lists it is given. fetching is changed only through its setter, so update
 * leaves it as it was, and the getters only read fields.
 */
package com.garmedex.mediationlayer.test.models;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.List;

/**
 * One network row of the test screen: its name, SDK version and availability, and, once the
 * mediation is set up, its dashboard config and the ad types it has and has loaded.
 */
public final class ItemTest {

    private final int network;
    private final String humanReadableName;
    private final String version;
    private final boolean available;

    /**
     * These flags stay false until the first update.
     */
    private boolean init;
    private boolean hasDashboardInfo;
    private boolean premium;
    /** ItemTestAdapter enables the row's fetch button by this flag. */
    private boolean fetching;
    private boolean hasBanner, hasInterstitial, hasRewarded;
    private boolean loadedBanner, loadedInterstitial, loadedRewarded;

    public ItemTest(final int network, @NonNull final String humanReadableName,
                    @NonNull final String version, final boolean available) {
        this.network = network;
        this.humanReadableName = humanReadableName;
        this.version = version;
        this.available = available;
    }

    /**
     * Takes the state of the network's providers in the banner, interstitial and rewarded
     * adapters.
     */
    public void update(final boolean init, final boolean hasDashboardInfo, final boolean premium,
                       @NonNull final List<Provider> banners, @NonNull final List<Provider> interstitials,
                       @NonNull final List<Provider> rewardeds) {
        this.init = init;
        this.hasDashboardInfo = hasDashboardInfo;
        this.premium = premium;
        // A has flag is true when the network has any provider of that type; a loaded flag is true
        // when at least one of them is loaded. Example: two banner providers with one loaded gives
        // hasBanner and loadedBanner both true.
        hasBanner = !banners.isEmpty();
        hasInterstitial = !interstitials.isEmpty();
        hasRewarded = !rewardeds.isEmpty();
        loadedBanner = isLoaded(banners);
        loadedInterstitial = isLoaded(interstitials);
        loadedRewarded = isLoaded(rewardeds);
    }

    /**
     * Stops at the first loaded provider; an empty list gives false, so a loaded flag is never
     * true while its has flag is false.
     */
    private static boolean isLoaded(@NonNull final List<Provider> providers) {
        for (Provider provider : providers) {
            if (provider.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    /** The network id, see MediationNames. */
    public int getNetwork() {
        return network;
    }

    @NonNull
    public String getHumanReadableName() {
        return humanReadableName;
    }

    @NonNull
    public String getVersion() {
        return version;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isHasDashboardInfo() {
        return hasDashboardInfo;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isFetching() {
        return fetching;
    }

    /**
     * update does not touch this flag; only this setter changes it.
     */
    public void setFetching(final boolean fetching) {
        this.fetching = fetching;
    }

    public boolean isHasBanner() {
        return hasBanner;
    }

    public boolean isHasInterstitial() {
        return hasInterstitial;
    }

    public boolean isHasRewarded() {
        return hasRewarded;
    }

    public boolean isLoadedBanner() {
        return loadedBanner;
    }

    public boolean isLoadedInterstitial() {
        return loadedInterstitial;
    }

    public boolean isLoadedRewarded() {
        return loadedRewarded;
    }
}
