package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the IronSource SDK: why a load or show failed.
 */
public final class IronSourceError {

    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
