package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: a banner size in dp.
 */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
