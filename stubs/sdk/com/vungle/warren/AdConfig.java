package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK: how an ad is played; it only keeps whether it may rotate.
 */
public class AdConfig {

    private boolean autoRotate;

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }
}
