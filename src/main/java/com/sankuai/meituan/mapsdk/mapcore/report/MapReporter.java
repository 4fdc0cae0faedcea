package com.sankuai.meituan.mapsdk.mapcore.report;

import android.content.Context;

import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

/**
 * Reports a map SDK event (map type, key, where it happened, code, message) to the log center,
 * sampled at the given rate.
 */
public final class MapReporter {
    private MapReporter() {
    }

    public static void report(Context context, int mapType, String mapKey, String method, long code,
            String message, String metricKey, float rate) {
        if (rate < 1.0f && Math.random() >= rate) {
            return;
        }
        MapLog.logToCenter("[MTMapSDK] " + metricKey + " code=" + code + " map_type=" + mapType
                + " key=" + mapKey + " method=" + method + " message=" + message);
    }
}
