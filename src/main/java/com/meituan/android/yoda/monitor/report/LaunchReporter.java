package com.meituan.android.yoda.monitor.report;

import com.google.gson.JsonObject;

/**
 * Reports a verification page's launch: its type and what it was opened for.
 */
public final class LaunchReporter {
    private LaunchReporter() {
    }

    public static void report(int verifyType, String key, String desc) {
        JsonObject extra = new JsonObject();
        extra.addProperty("type", verifyType);
        extra.addProperty("desc", desc);
        YodaReporter.report(key, 700, 10, extra);
    }
}
