/*
 * Handles a caught throwable according to ExceptionReportConfig, which can choose a rethrow, a
 * short log line, a full stack-trace log, or a Babel snapshot report. The checks run in that
 * order. A class configured to throw is therefore never logged or reported, and when no report is
 * open, at most the short message is logged.
 */
package com.meituan.android.common.locate.platform.logs;

import android.util.Log;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.reporter.ExceptionReportConfig;

import java.util.concurrent.ConcurrentHashMap;

public class ExceptionReporter {

    public static void report(String action, Throwable throwable) {
        if (throwable == null) {
            return;
        }
        // The throwable is wrapped in an unchecked exception so it can be thrown without a throws
        // clause. Its original stack trace is copied so the trace points at the first throw site.
        if (ExceptionReportConfig.getInstance().shouldThrowException(throwable.getClass().getName())) {
            RuntimeException e = new RuntimeException(throwable);
            e.setStackTrace(throwable.getStackTrace());
            throw e;
        }
        if (!ExceptionReportConfig.getInstance().isOpenAnyReport()) {
            if (ExceptionReportConfig.getInstance().isOpenSimpleLogan()) {
                LocateLogger.log("ExceptionReportUtils::" + "simple log " + action + ":" + throwable.getMessage());
            }
            return;
        }
        // The stack trace is built once and shared by the Logan and Babel paths.
        String stackTrace = Log.getStackTraceString(throwable);
        if (ExceptionReportConfig.getInstance().isOpenLoganReport()) {
            LocateLogger.log("ExceptionReportUtils::" + action + ":" + stackTrace);
        }
        if (ExceptionReportConfig.getInstance().isOpenBabelReport()) {
            BaseDataWrapper baseDataWrapper = new BaseDataWrapper();
            ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();
            baseDataWrapper.fillCommonData(data);
            baseDataWrapper.putData(data, "exception_report", throwable.getClass().getName());
            // The action string becomes the map key and the full stack trace becomes its value.
            baseDataWrapper.putData(data, action, stackTrace);
            BabelReporter.report("maplocatesdksnapshot", data);
        }
    }
}
