package com.garmedex.mediationlayer.customcampaigns.adapters;

/**
 * getName and getMobusiNetwork return the same network value.
 */
public final class GarmeDexCustomVideoMediation extends GarmeDexVideoMediation {

    @Override
    public int getName() {
        return 1011;
    }

    @Override
    protected int getMobusiNetwork() {
        return 1011;
    }
}
