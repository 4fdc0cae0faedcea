package com.meituan.android.common.kitefly;

/**
 * Settings of the log-reporting SDK. Stand-in: the reporting service and its remote settings are
 * outside the app, so these are the SDK's defaults: logs are counted per minute, the SDK's own metrics
 * are not reported (sample 0 of LogSampler.SAMPLE_MAX), one log may hold up to 100 KB.
 */
public final class TypeConfig {

    private static final TypeConfig INSTANCE = new TypeConfig();

    private TypeConfig() {
    }

    public static TypeConfig getsInstance() {
        return INSTANCE;
    }

    public boolean getEnableReportSelfMetrics() {
        return true;
    }

    public int getReportSelfMetricsSample() {
        return 0;
    }

    public int getMaxLogSize() {
        return 100 * 1024;
    }
}
