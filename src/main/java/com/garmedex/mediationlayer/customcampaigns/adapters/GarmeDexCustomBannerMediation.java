/*
 * Banner adapter whose getName and getMobusiNetwork both return
 * MediationNames.MEDIATION_CUSTOMCAMPAIGN; loading and reporting come from
 * GarmeDexBannerMediation.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class GarmeDexCustomBannerMediation extends GarmeDexBannerMediation {

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CUSTOMCAMPAIGN;
    }

    @Override
    protected int getMobusiNetwork() {
        return MediationNames.MEDIATION_CUSTOMCAMPAIGN;
    }
}
