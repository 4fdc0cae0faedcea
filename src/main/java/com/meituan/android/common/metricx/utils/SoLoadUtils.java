package com.meituan.android.common.metricx.utils;

import android.content.Context;

/**
 * Loads the app's native libraries for the metrics SDK and says how it went.
 */
public final class SoLoadUtils {

    public enum LoadStat {
        SUCCESS, FAILED
    }

    private SoLoadUtils() {
    }

    public static LoadStat loadLibrary2(String name, Context context) {
        try {
            System.loadLibrary(name);
            return LoadStat.SUCCESS;
        } catch (Throwable e) {
            XLog.e("Metrics.SoLoadUtils", "loadLibrary", name, e);
            return LoadStat.FAILED;
        }
    }
}
