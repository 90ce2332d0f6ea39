package com.garmedex.mediationlayer.customcampaigns.adapters;

/**
 * getName and getMobusiNetwork return the same network value.
 */
public final class GarmeDexGeneralBannerMediation extends GarmeDexBannerMediation {

    @Override
    public int getName() {
        return 1001;
    }

    @Override
    protected int getMobusiNetwork() {
        return 1001;
    }
}
