package com.sankuai.waimai.mach.log;

import com.sankuai.waimai.mach.manager.monitor.MonitorManager;

public final class Logger2 {

    public static void formatMessage(String str, Object... objArr) {
        if (objArr.length != 0) {
            String.format(str, objArr);
        }
    }

    /**
     * Joins the parts with single spaces and no trailing space: ("a", "b", "c") gives "a b c", and
     * no parts gives "".
     */
    public static String joinParts(String... strArr) {
        StringBuilder sb = new StringBuilder();
        if (strArr.length > 0) {
            for (int i = 0; i < strArr.length; i++) {
                sb.append(strArr[i]);
                if (i < strArr.length - 1) {
                    sb.append(" ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Uses LOG_TYPE (2); reportInfo passes type 1.
     */
    public static void report(String str, String... strArr) {
        MonitorManager.loganReport(LogConstants.LOG_TYPE, str, joinParts(strArr));
    }

    public static void reportInfo(String str, String... strArr) {
        int i = LogConstants.LOG_TYPE;
        MonitorManager.loganReport(1, str, joinParts(strArr));
    }

    public static void formatMessageQuiet(String str, Object... objArr) {
        if (objArr.length != 0) {
            String.format(str, objArr);
        }
    }
}
