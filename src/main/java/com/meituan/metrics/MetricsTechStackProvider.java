package com.meituan.metrics;

/**
 * A page that names the technology it is built with (native, Mach, web ...) for its metrics.
 */
public interface MetricsTechStackProvider {
    String getTechStack();
}
