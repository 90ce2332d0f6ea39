package com.garmedex.mediationlayer.customcampaigns.adapters;

/**
 * getName and getMobusiNetwork return the same network value.
 */
public final class GarmeDexCrossBannerMediation extends GarmeDexBannerMediation {

    @Override
    public int getName() {
        return 1010;
    }

    @Override
    protected int getMobusiNetwork() {
        return 1010;
    }
}
