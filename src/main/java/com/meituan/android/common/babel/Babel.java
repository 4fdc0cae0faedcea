package com.meituan.android.common.babel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.BabelLogCollector;
import com.meituan.android.common.kitefly.Log;

import java.util.Map;

/**
 * Entry of the log-reporting SDK. The reporting service is outside the app: reports are written to
 * logcat under the tag "Babel", and counted per channel by the SDK's collector (BabelLogCollector).
 */
public final class Babel {

    public static volatile Context context;
    public static volatile BabelConfig config;

    private Babel() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void init(Context ctx, Object config) {
        init(ctx);
        if (config instanceof BabelConfig) {
            Babel.config = (BabelConfig) config;
        }
    }

    public static void log(Log log) {
        report(log, false);
    }

    public static void logRT(Log log) {
        report(log, true);
    }

    private static void report(Log log, boolean realTime) {
        if (log != null) {
            IDesensitizer desensitizer = config == null ? null : config.desensitizer();
            String text = log.toString();
            android.util.Log.i("Babel", desensitizer == null ? text : desensitizer.desensitize(text));
            // The collector settles its process check on its first log, so logs before init are not counted.
            if (context != null) {
                String channel = TextUtils.isEmpty(log.reportChannel) ? log.tag : log.reportChannel;
                BabelLogCollector.getInstance().collectReportLog(
                        new BabelLogCollector.CollectLog(200, text.length(), realTime, 1, channel));
            }
        }
    }

    public static void log(String tag, String details, Map<String, ?> optional) {
        log(new Log.Builder(details).tag(tag).optional(optional).build());
    }

    public static void logRT(String tag, String details, Map<String, ?> optional) {
        logRT(new Log.Builder(details).tag(tag).optional(optional).build());
    }
}
