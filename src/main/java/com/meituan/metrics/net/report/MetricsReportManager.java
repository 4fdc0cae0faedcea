package com.meituan.metrics.net.report;

/**
 * Where the metrics SDK's reports go: the report channel (category) its Babel logs name.
 */
public final class MetricsReportManager {
    private static final MetricsReportManager INSTANCE = new MetricsReportManager();

    public static MetricsReportManager getInstance() {
        return INSTANCE;
    }

    public String getCategory() {
        return "metrics";
    }
}
