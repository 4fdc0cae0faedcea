package com.meituan.android.common.metricx;

/**
 * Loads a native library by its short name for the metrics SDK; true when it is loaded.
 */
public interface ILibLoader {
    boolean loadLibrary(String name);
}
