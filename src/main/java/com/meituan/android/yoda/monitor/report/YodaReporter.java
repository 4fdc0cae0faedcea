package com.meituan.android.yoda.monitor.report;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.monitor.YodaLogger;

/**
 * Reports a verification event (key, code, sample weight and its extra values) to the yoda log;
 * the monitoring server it went to is not part of this app.
 */
public final class YodaReporter {
    private YodaReporter() {
    }

    public static void report(String key, int code, int weight, JsonObject extra) {
        YodaLogger.logInfo("YodaRaptor", key + " code:" + code + " weight:" + weight + " " + extra);
    }
}
