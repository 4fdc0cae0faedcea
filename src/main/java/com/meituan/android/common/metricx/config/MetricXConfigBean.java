package com.meituan.android.common.metricx.config;

/**
 * The metrics SDK's switches; all are off until a config turns them on.
 */
public class MetricXConfigBean {
    public boolean frameMetricsAggregatorEnable;
    public boolean crossEnable;
    /** 1 stops the background system traffic trace. */
    public long traffic_bg_switch;
}
