package com.meituan.android.common.unionid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.common.unionid";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String VERSION_NAME = "1.0";
  public static final int VERSION_CODE = 1;
  public static final String SDK_VERSION = "3.0.18-i18n";
  public static final String UNIONID_VERSION_NAME = "3.0.18-i18n";
}
