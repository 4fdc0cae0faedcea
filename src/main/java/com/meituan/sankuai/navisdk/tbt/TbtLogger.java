/*
 * Bridges the engine's LoggerDefinition callbacks into the app's statistics, metrics and debug
 * channels. The e, i and w calls and the three WithThrowable variants all end in the two static
 * report methods. Each builds a StatisticLog keyed by tag, adds the message and a one-letter
 * level, and logs it under "engine_log". Custom metric reports go straight to NaviRaptor, ui
 * entries go to the debug adapter's log, and codelog goes to AppProxy.
 */
package com.meituan.sankuai.navisdk.tbt;

import android.text.TextUtils;

import com.meituan.sankuai.map.navi.naviengine.log.LoggerDefinition;
import com.meituan.sankuai.navisdk.api.inside.NaviApiHolder;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviAdapter;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLog;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.utils.ParseUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class TbtLogger implements LoggerDefinition {

    public static void report(String tag, String msg, String level) {
        StatisticLog report = StatisticLogFactory.createWithEntry("tag", tag);
        report.putString("message", msg);
        report.putString("level", level);

        // Tags starting with "TBT_S3" carry their own numeric log level, and every other tag is
        // logged at info. A null tag falls through to the info branch.
        if (tag != null && tag.startsWith("TBT_S3")) {
            if (TextUtils.equals(tag, "TBT_S3")) {  // 默认 Config 给的 2
                report.logWithLevel(2, "engine_log");
                return;
            }
            // The level is the third underscore-separated segment, for example "TBT_S3_5" splits
            // into TBT, S3, 5 and gives level 5. A tag like "TBT_S3X" has only two segments, so
            // null is handed to ParseUtils.toInt.
            String[] strings = tag.split("_");
            String s3Tag = strings.length > 2 ? strings[2] : null;
            int level2 = ParseUtils.toInt(s3Tag);
            report.logWithLevel(level2, "engine_log");
        } else {
            report.logInfo("engine_log");
        }
    }

    public static void reportWithThrowable(String tag, String msg, Throwable tr, String level) {
        StatisticLog report = StatisticLogFactory.createWithEntry("tag", tag);
        report.putString("message", msg);
        report.putString("level", level);
        // Each of the three error fields is put as null when no throwable is given, so the entry
        // keeps the same keys either way.
        report.putString("errorType", tr == null ? null : tr.getClass().getName());
        report.putString("errorStack", tr == null ? null : stackTraceOf(tr));
        report.putString("errorMessage", tr == null ? null : tr.getMessage());

        // This level selection mirrors report exactly, so a change to the tag rules must be made
        // in both methods.
        if (tag != null && tag.startsWith("TBT_S3")) {
            if (TextUtils.equals(tag, "TBT_S3")) {  // 默认 Config 给的 2
                report.logWithLevel(2, "engine_log");
                return;
            }
            String[] strings = tag.split("_");
            String s3Tag = strings.length > 2 ? strings[2] : null;
            int level2 = ParseUtils.toInt(s3Tag);
            report.logWithLevel(level2, "engine_log");
        } else {
            report.logInfo("engine_log");
        }
    }

    /**
     * Renders the full printStackTrace output into a string, or returns null for a null throwable.
     * The finally block runs whether or not printing throws.
     */
    private static String stackTraceOf(final Throwable t) {
        String str = null;
        if (t != null) {
            PrintStream printStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                printStream = new PrintStream(byteArrayOutputStream);
                t.printStackTrace(printStream);
                // ByteArrayOutputStream.toString decodes the bytes with the platform default
                // charset.
                str = byteArrayOutputStream.toString();
            } finally {
                com.bumptech.glide.manager.d.closeQuietly(printStream);
                com.bumptech.glide.manager.d.closeQuietly(byteArrayOutputStream);
            }
        }
        return str;
    }

    @Override
    public final void warnWithThrowable(final String message, final String message2, final Throwable throwable) {
        reportWithThrowable(message, message2, throwable, "w");
    }

    @Override
    public final void errorWithThrowable(final String message, final String message2, final Throwable throwable) {
        reportWithThrowable(message, message2, throwable, "e");
    }

    @Override
    public final void infoWithThrowable(final String message, final String message2, final Throwable throwable) {
        reportWithThrowable(message, message2, throwable, "i");
    }

    @Override
    public final void report(final String reportKey, final ArrayList<Float> arrayList, final HashMap<String, String> map, final String locInfo) {
        // Metric values, dimensions and location text are passed to NaviRaptor unchanged.
        NaviRaptor.getInstance().reportCustom(reportKey, arrayList, map, locInfo);
    }

    @Override
    public final void e(final String message, final String message2) {
        report(message, message2, "e");
    }

    @Override
    public final void ui(String message, String message2) {
        // Entries are added only while the debug adapter reports logging enabled for flag 2048;
        // otherwise they are discarded.
        if (((NaviAdapter) NaviApiHolder.getInstance()).getDebugAdapter().isLogEnabled(2048L)) {
            ((NaviAdapter) NaviApiHolder.getInstance()).getDebugAdapter().addLogEntry(message, message2);
        }
    }

    @Override
    public final void codelog(final String message, final String message2) {
        // Any Throwable from AppProxy.codeLogE is swallowed, so a failure in code logging cannot
        // propagate back into the engine's callback.
        try {
            AppProxy.codeLogE(TbtLogger.class, message, message2);
        } catch (Throwable unused) {
        }
    }

    @Override
    public final void i(final String message, final String message2) {
        report(message, message2, "i");
    }

    @Override
    public final void w(final String message, final String message2) {
        report(message, message2, "w");
    }

}
