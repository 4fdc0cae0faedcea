/*
 * Lazily created singleton that sends two kinds of fingerprint-related records to Babel under the
 * snapshot tag. Both are gated by the FingerprintAgeConfig Babel switch and need an application
 * context. report copies a caller's map as logType 6, and reportScan records the timing and
 * outcome of one scan as logType 7. Each call builds a fresh map with the common data filled in
 * first, so the caller's maps are never changed.
 */
package com.meituan.android.common.locate.platform.logs;

import android.content.Context;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.FingerprintAgeConfig;
import com.meituan.android.common.sniffer.util.GsonUtil;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogDataWrapper extends BaseDataWrapper {
    private volatile static LogDataWrapper instance;

    private LogDataWrapper() {
    }

    public static LogDataWrapper getInstance() {
        if (instance == null) {
            synchronized (LogDataWrapper.class) {
                if (instance == null) {
                    instance = new LogDataWrapper();
                }
            }
        }
        return instance;
    }

    public void report(Map<String, String> logMap) {
        // Null or empty input is skipped before any config lookup, so nothing is sent for it.
        if (logMap == null || logMap.size() == 0) {
            return;
        }
        if (!FingerprintAgeConfig.getInstance().isOpenBabel()) {
            return;
        }

        Context context = AppContextHolder.getContext();

        // Without a context nothing is sent; the skip is logged at level 3.
        if (context == null) {
            LocateLogger.logWithLevel(" LogDataWrapper::ContextProvider::context is null", 3);
            return;
        }
        ConcurrentHashMap<String, String> log = new ConcurrentHashMap<>();
        super.fillCommonData(log);
        // Null keys, values or entries are skipped, because ConcurrentHashMap throws
        // NullPointerException on null keys or values.
        for (Map.Entry<String, String> entry : logMap.entrySet()) {
            if (entry == null
                    || entry.getKey() == null
                    || entry.getValue() == null
                    ) {
                continue;
            }
            log.put(entry.getKey(), entry.getValue());
        }
        // This is put after the copy, so a logType key in the caller's map is overwritten with 6.
        log.put("logType", "6");
        LogUtils.log("LogGearsPoint new:" + GsonUtil.getGson().toJson(log));
        BabelReporter.report("maplocatesdksnapshot", log);
    }

    public void reportScan(boolean isFirst, boolean isSuccess, long timeCost, long startScanTime) {
        if (!FingerprintAgeConfig.getInstance().isOpenBabel()) {
            return;
        }

        Context context = AppContextHolder.getContext();
        if (context == null) {
            LocateLogger.logWithLevel(" LogDataWrapper::ContextProvider::context is null", 3);
            return;
        }
        ConcurrentHashMap<String, String> log = new ConcurrentHashMap<>();
        super.fillCommonData(log);
        // Every value must be a String, so booleans become "true" or "false" and longs become
        // their decimal text; for example, timeCost 1200 is stored as "1200".
        log.put("logType", "7");
        log.put("isFirst", String.valueOf(isFirst));
        log.put("isSuccess", String.valueOf(isSuccess));
        log.put("timeCost", String.valueOf(timeCost));
        log.put("startScanTime", String.valueOf(startScanTime));
        LogUtils.log("LogGearsPoint isFirst:" + GsonUtil.getGson().toJson(log));
        BabelReporter.report("maplocatesdksnapshot", log);
    }
}
