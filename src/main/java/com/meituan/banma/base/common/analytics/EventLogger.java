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

    private static void addBaseParams(Map<String, String> params) {
        if (!(mCommonParams == null || mCommonParams.isEmpty())) {
            // Common params are written into the caller's map, overwriting keys of the same name.
            params.putAll(mCommonParams);
        }
    }

    public static void ce(Object obj, String cid, String bid, Map<String, Object> params) {
        if (mLogger != null) {
            mLogger.statsClickEvent(obj, cid, bid, params);
        }
    }

    public static void logEvent(String event) {
        // Debug mode drops logEvent calls; ce, ve, pe and the activity callbacks still forward.
        if (!CommonAgent.isDebugMode() && mLogger != null) {
            mLogger.logEvent(event);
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

    public static void pe(Object obj, String str, Map<String, String> params) {
        if (mLogger != null) {
            mLogger.statsPageEvent(obj, str, params);
        }
    }

    public static void setCommonParams(Map<String, String> params) {
        mCommonParams = params;
    }

    public static void setLogger(IEventLogger logger) {
        mLogger = logger;
    }

    public static void ve(Object obj, String cid, String bid, Map<String, Object> params) {
        if (mLogger != null) {
            mLogger.statsViewEvent(obj, cid, bid, params);
        }
    }

    public static void logEvent(String event, Map<String, String> params) {
        logEvent(true, event, params);
    }

    public static void logEvent(boolean withCommonParams, String event, Map<String, String> params) {
        if (!CommonAgent.isDebugMode() && mLogger != null) {
            // withCommonParams selects whether common params are merged; the two-argument form always passes
            // true.
            if (withCommonParams) {
                addBaseParams(params);
            }
            mLogger.logEvent(event, params);
        }
    }
}
