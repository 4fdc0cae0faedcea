package com.meituan.metrics;

/**
 * Decides which plug-ins MetricsRuntime may start.
 */
public interface IMetricsPluginFilter {

    boolean accept(IMetricsPlugin plugin);
}
