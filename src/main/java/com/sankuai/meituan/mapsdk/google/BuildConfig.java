package com.sankuai.meituan.mapsdk.google;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sankuai.meituan.mapsdk.google";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 3001007;
  public static final String VERSION_NAME = "4.1218.4.18-X";
  // Fields from default config.
  @Deprecated
  public static final String APPLICATION_ID = "com.sankuai.meituan.mapsdk.google";
}
