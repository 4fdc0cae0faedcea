package com.meituan.metrics;

/**
 * An activity that reports its metrics under another page's class.
 */
public interface MetricsPageNameProvider {
    Class<?> getPageClass();
}
