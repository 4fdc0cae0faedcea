package com.meituan.metrics;

import android.os.Build;

import com.meituan.android.common.metricx.MetricX;

/**
 * What each metrics report says of the app and the device: the app's identity comes from the MetricX app
 * environment, the OS from the device.
 */
public final class Environment {
    public final String os = "Android";
    public final String osVersion = Build.VERSION.RELEASE;
    public final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    private final MetricX.AppEnvironment app;

    Environment(MetricX.AppEnvironment app) {
        this.app = app;
    }

    public String getToken() {
        return app.getToken();
    }

    public String getApkHash() {
        return app.getApkHash();
    }

    public String getBuildVersion() {
        return app.getBuildVersion();
    }

    public String getCh() {
        return app.getChannel();
    }

    public String getUuid() {
        return app.getUuid();
    }
}
