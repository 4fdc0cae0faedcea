package com.meituan.metrics.config;

/**
 * Holds the metrics SDK's remote settings. Nothing in this app delivers a remote value yet, so the defaults apply:
 * every battery monitor off, and the web-page switches off.
 */
public final class MetricsRemoteConfigManager {
    private static final MetricsRemoteConfigManager INSTANCE = new MetricsRemoteConfigManager();

    private final MetricsRemoteConfigV2 remoteConfigV2 = new MetricsRemoteConfigV2();

    public static MetricsRemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public MetricsRemoteConfigV2 getRemoteConfigV2() {
        return remoteConfigV2;
    }

    /** Whether standard KNB pages count as web pages. */
    public boolean fixStandardKNB() {
        return false;
    }

    /** Whether web pages are told apart in the first-frame metrics. */
    public boolean enableWebMscF() {
        return false;
    }

    /** Whether the non-standard KNB activity counts as a KNB page. */
    public boolean nonStandardKNB() {
        return false;
    }
}
