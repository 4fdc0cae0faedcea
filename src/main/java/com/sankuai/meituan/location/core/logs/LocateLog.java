/*
 * Static logging helpers that build one formatted line with tag, level, message and local time,
 * and route it to LogCenter by level. reportException uses ExceptionConfig to either rethrow the
 * throwable wrapped in a RuntimeException, or log it and send a structured report. d and the
 * two-argument log both delegate to the three-argument log with isSimple false.
 */
package com.sankuai.meituan.location.core.logs;

import android.util.Log;

import com.sankuai.meituan.location.core.config.ExceptionConfig;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

import java.util.concurrent.ConcurrentHashMap;

public class LocateLog {
    private static final String TAG = "LocateSDK:";
    private static final int DEBUG = 0;

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void log(int level, String msg) {
        log(level, msg, false);
    }

    /**
     * A null throwable is ignored. Otherwise the rethrow decision is made first; when it is not
     * taken, the simple log, the full stack-trace log and the report are three independent
     * switches.
     */
    public static void reportException(String cls, Throwable t) {
        if (t == null) {
            return;
        }
        // Matched by the throwable's fully qualified class name.
        if (ExceptionConfig.getInstance().isThrow(t.getClass().getName())) {
            RuntimeException runtimeException = new RuntimeException(t);
            // Copying the trace makes the wrapper report the original throw site instead of this
            // method.
            runtimeException.setStackTrace(t.getStackTrace());
            throw runtimeException;
        } else {
            // Filled and sent only when Babel reporting is enabled.
            final ConcurrentHashMap<String, Object> extra = new ConcurrentHashMap<>();
            if (ExceptionConfig.getInstance().isSimpleLogan()) {
                log(Log.ERROR, "Exception::simple log " + cls + ":" + t.getMessage(), true);
            }
            String errormsg = Log.getStackTraceString(t);
            if (ExceptionConfig.getInstance().isReportLogan()) {
                log(Log.ERROR, "Exception::" + cls + ":" + t.getMessage() + ":" + errormsg, true);
            }
            if (ExceptionConfig.getInstance().isReportBabel()) {
                extra.put("logType", "exception");
                extra.put("sdkVersion", "2.1235.9");
                extra.put("crashTime", System.currentTimeMillis() + "");
                extra.put("exception", t.getClass().getName());
                extra.put("sourceClass", cls);
                extra.put("trace", errormsg);
                MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot",
                        extra);
            }
        }
    }

    /**
     * @param level Log.DEBUG, Log.INFO, Log.VERBOSE, Log.WARN, Log.ERROR
     * @param msg   log text
     */
    public static void log(int level, String msg, boolean isSimple) {
        // Produces, for example, "LocateSDK:\tlevel:3\tmsg=hello\tlocal timestamp(ms): " followed
        // by the current epoch milliseconds, where 3 is Log.DEBUG.
        StringBuilder buffer = new StringBuilder(TAG);
        buffer.append("\t").append("level:").append(level).append("\t").append("msg=").append(msg)
                .append("\t").append("local timestamp(ms): ").append(System.currentTimeMillis());
        // The simple path ignores level, so even the ERROR lines from reportException go through
        // LogCenter.log.
        if (isSimple) {
            LogCenter.log(buffer.toString());
            return;
        }
        // DEBUG and INFO share LogCenter.log; any level not listed here, such as ASSERT, is
        // dropped without output.
        switch (level) {
            case Log.ERROR:
                LogCenter.e(buffer.toString());
                break;
            case Log.WARN:
                LogCenter.println(Log.WARN, buffer.toString());
                break;
            case Log.DEBUG:
            case Log.INFO:
                LogCenter.log(buffer.toString());
                break;
            case Log.VERBOSE:
                LogCenter.println(Log.VERBOSE, buffer.toString());
                break;
            default:
                break;

        }
    }
}
