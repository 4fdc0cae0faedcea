package com.meituan.metrics;

/**
 * Loads a native library that a metrics plug-in needs; false when it cannot be loaded now.
 */
public interface IMetricsLibLoader {
    boolean loadLibrary(String libName);
}
