package com.garmedex.mediationlayer.providers.startapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.garmedex.mediationlayer.providers.startapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "fat";
    public static final int VERSION_CODE = 20140;
    public static final String VERSION_NAME = "2.1.4";
}
