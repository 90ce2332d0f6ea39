package com.inmobi.ads;

/**
 * Stand-in for the InMobi SDK: why a load failed.
 */
public final class InMobiAdRequestStatus {

    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
