package com.meituan.android.common.locate.locatenavi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.meituan.android.common.locate.locatenavi";
  public static final String BUILD_TYPE = "release";
  public static final Integer NAVI_VERSION_CODE = 11;
  public static final String NAVI_VERSION_NAME = "5.7.200.1.22-keeta";
  public static final String GitCommit = "622822a";
  public static final String BuildTime = "2026-01-09 11:51";
  public static final Boolean dynloader_uploader_enable = false;
  public static final Integer testType = 0;
}
