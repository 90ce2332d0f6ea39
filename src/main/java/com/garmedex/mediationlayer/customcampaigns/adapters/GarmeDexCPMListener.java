/*
 * Callback type that receives a CPM value as a float.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

public interface GarmeDexCPMListener {
    void onReceived(float cpm);
}
