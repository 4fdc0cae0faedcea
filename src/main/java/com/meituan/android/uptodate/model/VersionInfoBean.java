package com.meituan.android.uptodate.model;

/**
 * The update server's response: the version info in data.
 */
public class VersionInfoBean {
    public VersionInfo data;
}
