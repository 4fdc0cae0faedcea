package com.meituan.metrics.config;

/**
 * The app's settings for the metrics SDK; the app subclasses it and overrides what differs.
 */
public class MetricsConfig {

    public String getBuildVersion() {
        return "";
    }

    public boolean needCheckFOOM() {
        return false;
    }

    public boolean isXLogEnable() {
        return false;
    }
}
