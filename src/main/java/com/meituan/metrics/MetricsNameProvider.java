package com.meituan.metrics;

/**
 * A screen that names itself in metrics reports instead of by its class name.
 */
public interface MetricsNameProvider {

    String getName();
}
