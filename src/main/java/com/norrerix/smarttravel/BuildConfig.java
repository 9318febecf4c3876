package com.norrerix.smarttravel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norrerix.smarttravel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhixing";
  public static final int VERSION_CODE = 10002;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean SINGLE_TENANT = false;
  public static final boolean LOG_ENABLE = false;
}
