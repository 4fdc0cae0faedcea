/*
 * Sends monitoring indicators through Babel. Each public method first checks
 * LoganConfig.trackEnable and returns early when it is off. reportLogLength adds a sampling gate
 * and reportWithDay adds an OverSizeLogRecorder.checkAndUpdate gate, and every path ends in
 * reportIndicator. reportIndicator builds the Log and swallows any exception, so reporting cannot
 * throw into its callers.
 */
package com.dianping.networklog.monitor;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.Logan;
import com.dianping.networklog.util.LoganLog;
import com.dianping.networklog.util.OverSizeLogRecorder;
import com.dianping.networklog.util.ProcessNameHelper;
import com.dianping.networklog.util.RandomSampler;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;

public class LogReporter {
    public static void reportLogLength(int logType, int expectedInputLength, int inputLength, boolean isCut) {
        if (!LoganConfig.trackEnable) {
            return;
        }

        // Calls are sampled by the configured upload rate, so lengths are not reported on every
        // call.
        if (!isReportEnabled()) {
            return;
        }
        LoganLog.logDebug("loganReportLogLength", "logType-" + logType + "; expectedLength-" + expectedInputLength +
                "; realInputLength-" + inputLength + "; isCut-" + isCut);

        final HashMap<String, Object> optional = new HashMap<>();
        optional.put("logType", logType);
        optional.put("isCut", isCut ? 1 : 0);
        // Both indicators carry the same optional map, with logType and isCut as 1 or 0. The
        // overlength indicator passes -1, which reportIndicator treats as having no value.
        reportIndicator("logan_expected_length", optional, expectedInputLength);
        reportIndicator("logan_real_input_length", optional, inputLength);
        if (isCut) {
            reportIndicator("logan_input_write_overlength", optional, -1L);
        }
    }

    public static void reportWithDay(String tagPrefix, int type, long value) {
        if (!LoganConfig.trackEnable) {
            return;
        }
        // checkAndUpdate receives the prefix joined with the normalized key, for example prefix
        // "x" and key 3 give "x3". Reporting happens only when it returns true.
        final int key = OverSizeLogRecorder.normalizeKey(type);
        if (OverSizeLogRecorder.checkAndUpdate(tagPrefix + key)) {
            LoganLog.logDebug("loganReportWithDay", "logKey-" + tagPrefix + "; logType - " + type + "; isMain-" +
                    ProcessNameHelper.isMainProcess(Logan.getContext()));
            reportWithType(tagPrefix, key, value);
        }
    }

    public static void reportTest(final String tag) {
        if (!LoganConfig.trackEnable) {
            return;
        }
        LoganLog.logDebug("TestLoganReport", "logKey-" + tag);
        reportIndicator(tag, null, -1);
    }

    public static void reportWithType(String tag, int type, long value) {
        if (!LoganConfig.trackEnable) {
            return;
        }
        HashMap<String, Object> optional = null;
        // A type of 0 or below sends no optional map, while type 3 sends {LoganType=3}.
        if (type > 0) {
            optional = new HashMap<>();
            optional.put("LoganType", type);
        }
        reportIndicator(tag, optional, value);
    }

    public static void reportIndicator(String tag, HashMap<String, Object> optional, long value) {
        if (!LoganConfig.trackEnable) {
            return;
        }
        try {
            LoganLog.logDebug("reportIndicator",
                    "tag-" + tag + "; optional - " + optional + "; value - " + value + "; isMain-"
                            + ProcessNameHelper.isMainProcess(Logan.getContext()));
            Log.Builder builder = new Log.Builder("")
                    .tag(tag).generalChannelStatus(true);
            if (optional != null) {
                builder.optional(optional);
            }
            // Zero or negative values, such as the -1 that reportTest passes, leave the value
            // unset.
            if (value > 0) {
                builder.value(value);
            }
            // Exceptions from building or logging are caught below and dropped.
            Babel.log(builder.build());
        } catch (Exception ignored) {
        }
    }

    @VisibleForTesting
    public static boolean isReportEnabled() {
        final double rate = LoganConfig.getUploadRate();
        // A rate of zero or less turns reporting off without calling the sampler.
        if (rate <= 0) {
            return false;
        }
        return RandomSampler.sample(rate);
    }
}
