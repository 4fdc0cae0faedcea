package com.meituan.android.common.metricx;

/**
 * The metrics SDK's entry: the host app hands in its identity here.
 */
public final class MetricX {

    /** The host app's identity values that reports carry. */
    public abstract static class AppEnvironment {
        public abstract String getAppName();

        public abstract String getAppVersion();

        public abstract String getBuildVersion();

        public abstract long getVersionCode();

        public abstract String getChannel();

        public abstract String getUuid();

        public abstract String getUserId();

        public abstract long getCityId();

        public abstract String getToken();

        public abstract String getApkHash();
    }

    private static final MetricX INSTANCE = new MetricX();

    public static MetricX getInstance() {
        return INSTANCE;
    }

    public void setAppEnvironment(AppEnvironment environment) {
        Internal.sAppEnvironment = environment;
    }
}
