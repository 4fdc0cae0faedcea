/*
 * Static logging facade that forwards to a replaceable MonitorLogBridge, dropping each call whose
 * tag is empty or whose message is null or empty.
 */
package com.meituan.banma.monitor.utils;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.monitor.MonitorLogBridge;

public class LogUtils {
    private static MonitorLogBridge sLogBridge = new MonitorLogBridge();

    public static void d(String tag, Object message) {
        if (!TextUtils.isEmpty(tag) && message != null) {
            sLogBridge.debug(tag, message.toString());
        }
    }

    public static void e(String tag, String message) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            sLogBridge.error(tag, message);
        }
    }

    /**
     * Checks only for null, so an object whose toString is empty still reaches the bridge.
     */
    public static void e(String tag, Object message) {
        if (!TextUtils.isEmpty(tag) && message != null) {
            sLogBridge.error(tag, message.toString());
        }
    }

    /**
     * Log.getStackTraceString returns an empty string for null, so nothing is logged then.
     */
    public static void et(String tag, Throwable throwable) {
        e(tag, Log.getStackTraceString(throwable));
    }

    /**
     * Non-empty parts are joined with no separator, e.g. ("a", null, "b") logs "ab".
     */
    public static void i(String tag, String... messages) {
        StringBuilder permissionsBuilder = new StringBuilder();
        for (String message : messages) {
            if (!TextUtils.isEmpty(message)) {
                permissionsBuilder.append(message);
            }
        }
        String permissions = permissionsBuilder.toString();
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(permissions)) {
            sLogBridge.info(tag, permissions);
        }
    }

    /**
     * Every later call from any class goes to the new bridge.
     */
    public static void setLogBridge(MonitorLogBridge logBridge) {
        sLogBridge = logBridge;
    }
}
