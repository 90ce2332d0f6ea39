package com.garmedex.mediationlayer.analytics;

/**
 * What happened to an ad: sent to the server by name as the "event" of an analytics record.
 */
public enum AnalyticsEvent {
    REQUEST_SUCCESSFUL,
    REQUEST_FAILED,
    SHOW,
    CLICK,
    MONEY
}
