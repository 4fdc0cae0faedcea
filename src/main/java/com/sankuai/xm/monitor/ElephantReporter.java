/*
 * Wraps BaseReporter so every event and data report carries the same extra entries: a serviceid
 * and, when non-zero, the current trace id. reportDailyIfNeeded keeps a marker for each key in
 * shared preferences and reports only when that marker changes.
 */
package com.sankuai.xm.monitor;

import android.text.TextUtils;

import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.sp.CIPSEditor;
import com.sankuai.xm.base.trace.TraceUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ElephantReporter extends BaseReporter {
    public static void reportEvent(String type, String event, HashMap hashMap) {
        BaseReporter.reportEvent(type, event, ElephantReporter.withCommonParams(hashMap));
    }

    public static void reportData(String name, Map<String, Object> map) {
        BaseReporter.reportData(name, ElephantReporter.withCommonParams(map));
    }

    public static HashMap withCommonParams(Map map) {
        // A new map leaves the caller's map unchanged, and a null map still yields the common
        // entries. The common keys overwrite caller keys with the same name.
        HashMap hashMap = new HashMap();
        if (map != null) {
            hashMap.putAll(map);
        }
        hashMap.put("serviceid", "4");
        long traceId = TraceUtils.getTraceId();
        // A trace id of zero leaves the traceid key out of the map.
        if (traceId != 0) {
            hashMap.put("traceid", Long.valueOf(traceId));
        }
        return hashMap;
    }

    public static void reportValue(Object value, String name, String key) {
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        reportData(name, hashMap);
    }

    /**
     * Reports the given key at most once per day, remembering the last reported
     * day in the shared preferences.
     */
    public static void reportDailyIfNeeded(String key) {
        // The marker is the formatted day, an underscore and the environment name, so a new day or
        // a different environment each lead to a new report.
        String marker = "";
        String lastMarker = ElephantSharedPreference.getInstance().getString(key, marker);
        try {
            marker = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Long.valueOf(System.currentTimeMillis()));
            MonitorManager.getInstance().getClass();
            marker = marker + "_" + MonitorManager.getEnvInfo().getName();
        } catch (Exception unused) {
        }
        // Reports only when the marker is non-empty and differs from the stored one. Any key other
        // than init is reported under connect.
        if (!TextUtils.isEmpty(marker) && !lastMarker.equals(marker)) {
            HashMap hashMap = new HashMap();
            if ("init".equals(key)) {
                hashMap.put("init", 0);
            } else {
                hashMap.put("connect", 0);
            }
            hashMap.put("serviceid", "4");
            BaseReporter.reportDaily(withCommonParams(hashMap));
            // Saving the marker after the report makes later calls with the same day and
            // environment return without reporting.
            CIPSEditor edit = (CIPSEditor) ElephantSharedPreference.getInstance().edit();
            edit.putString(key, marker);
            edit.apply();
        }
    }
}
