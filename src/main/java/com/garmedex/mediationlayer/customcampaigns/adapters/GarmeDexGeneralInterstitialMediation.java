/*
 * Interstitial adapter whose getName and getMobusiNetwork both return
 * MediationNames.MEDIATION_GARMEDEX; all behaviour comes from GarmeDexInterstitialMediation.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class GarmeDexGeneralInterstitialMediation extends GarmeDexInterstitialMediation {

    @Override
    public int getName() {
        return MediationNames.MEDIATION_GARMEDEX;
    }

    @Override
    protected int getMobusiNetwork() {
        return MediationNames.MEDIATION_GARMEDEX;
    }
}
