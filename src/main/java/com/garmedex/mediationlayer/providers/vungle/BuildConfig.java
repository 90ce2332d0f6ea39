package com.garmedex.mediationlayer.providers.vungle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garmedex.mediationlayer.providers.vungle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fat";
  public static final int VERSION_CODE = 20140;
  public static final String VERSION_NAME = "2.1.4";
}
