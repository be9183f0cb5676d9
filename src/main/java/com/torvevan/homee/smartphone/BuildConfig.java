package com.torvevan.homee.smartphone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torvevan.homee.smartphone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "homee";
  public static final int VERSION_CODE = 219;
  public static final String VERSION_NAME = "2.33.1";
}
