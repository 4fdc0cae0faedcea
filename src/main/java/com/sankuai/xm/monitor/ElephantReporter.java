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
    public static void reportEvent(String str, String str2, HashMap hashMap) {
        BaseReporter.reportEvent(str, str2, ElephantReporter.withCommonParams(hashMap));
    }

    public static void reportData(String str, Map<String, Object> map) {
        BaseReporter.reportData(str, ElephantReporter.withCommonParams(map));
    }

    /**
     * Copies the caller's map, so it is never modified. The fixed service id overrides any caller
     * value. The trace id is added only when non-zero.
     */
    public static HashMap withCommonParams(Map map) {
        HashMap hashMap = new HashMap();
        if (map != null) {
            hashMap.putAll(map);
        }
        hashMap.put("serviceid", "4");
        long traceId = TraceUtils.getTraceId();
        if (traceId != 0) {
            hashMap.put("traceid", Long.valueOf(traceId));
        }
        return hashMap;
    }

    public static void reportValue(Object obj, String str, String str2) {
        HashMap hashMap = new HashMap();
        hashMap.put(str2, obj);
        reportData(str, hashMap);
    }

    /**
     * Reports the given key at most once per day, remembering the last reported
     * day in the shared preferences.
     */
    public static void reportDailyIfNeeded(String str) {
        String str2 = "";
        String string = ElephantSharedPreference.getInstance().getString(str, str2);
        try {
            // The marker is the eight-digit local day, then "_" and the env name. A new day or a
            // new env name both trigger a report.
            str2 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Long.valueOf(System.currentTimeMillis()));
            MonitorManager.getInstance().getClass();
            str2 = str2 + "_" + MonitorManager.getEnvInfo().getName();
        } catch (Exception unused) {
        }
        // If formatting fails the marker stays empty and nothing is reported. The key "init"
        // reports init=0, any other key reports connect=0.
        if (!TextUtils.isEmpty(str2) && !string.equals(str2)) {
            HashMap hashMap = new HashMap();
            String str3 = "init";
            if (str3.equals(str)) {
                hashMap.put(str3, 0);
            } else {
                hashMap.put("connect", 0);
            }
            hashMap.put("serviceid", "4");
            BaseReporter.reportDaily(withCommonParams(hashMap));
            // The marker is saved only after reporting, so a crash in between reports again.
            CIPSEditor edit = (CIPSEditor) ElephantSharedPreference.getInstance().edit();
            edit.putString(str, str2);
            edit.apply();
        }
    }
}
