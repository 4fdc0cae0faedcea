package com.meituan.metrics;

/**
 * A monitoring plug-in that MetricsRuntime starts: configured by init, then started.
 */
public interface IMetricsPlugin {

    IMetricsPlugin init(IMetricsPluginConfig config);

    boolean start();
}
