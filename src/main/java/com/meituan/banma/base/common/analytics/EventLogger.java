package com.meituan.banma.base.common.analytics;

import android.app.Activity;

import com.meituan.banma.base.common.CommonAgent;

import java.util.Map;

/**
 * Static facade over one IEventLogger; every call does nothing until setLogger installs one.
 */
public class EventLogger {

    private static Map<String, String> mCommonParams;
    private static IEventLogger mLogger;

    private static void addBaseParams(Map<String, String> map) {
        if (!(mCommonParams == null || mCommonParams.isEmpty())) {
            // Common params are written into the caller's map, overwriting keys of the same name.
            map.putAll(mCommonParams);
        }
    }

    public static void ce(Object obj, String str, String str2, Map<String, Object> map) {
        if (mLogger != null) {
            mLogger.statsClickEvent(obj, str, str2, map);
        }
    }

    public static void logEvent(String str) {
        // Debug mode drops logEvent calls; ce, ve, pe and the activity callbacks still forward.
        if (!CommonAgent.isDebugMode() && mLogger != null) {
            mLogger.logEvent(str);
        }
    }

    public static void onActivityStart(Activity activity) {
        if (mLogger != null) {
            mLogger.onActivityStart(activity);
        }
    }

    public static void onActivityStop(Activity activity) {
        if (mLogger != null) {
            mLogger.onActivityStop(activity);
        }
    }

    public static void pe(Object obj, String str, Map<String, String> map) {
        if (mLogger != null) {
            mLogger.statsPageEvent(obj, str, map);
        }
    }

    public static void setCommonParams(Map<String, String> map) {
        mCommonParams = map;
    }

    public static void setLogger(IEventLogger iEventLogger) {
        mLogger = iEventLogger;
    }

    public static void ve(Object obj, String str, String str2, Map<String, Object> map) {
        if (mLogger != null) {
            mLogger.statsViewEvent(obj, str, str2, map);
        }
    }

    public static void logEvent(String str, Map<String, String> map) {
        logEvent(true, str, map);
    }

    public static void logEvent(boolean z, String str, Map<String, String> map) {
        if (!CommonAgent.isDebugMode() && mLogger != null) {
            // z selects whether common params are merged; the two-argument form always passes
            // true.
            if (z) {
                addBaseParams(map);
            }
            mLogger.logEvent(str, map);
        }
    }
}
