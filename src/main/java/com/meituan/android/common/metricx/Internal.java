package com.meituan.android.common.metricx;

/**
 * What the metrics SDK's parts share inside the SDK: the app's identity and the crash reporter's config.
 */
public final class Internal {

    static volatile MetricX.AppEnvironment sAppEnvironment;
    /** The config that CrashReporter.start was given. */
    public static volatile Object sCrashReporterConfig;

    private Internal() {
    }

    public static MetricX.AppEnvironment getAppEnvironment() {
        return sAppEnvironment;
    }
}
