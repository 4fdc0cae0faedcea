/*
 * Static helpers that join message parts with spaces and send them to MonitorManager.loganReport
 * at a fixed log type.
 */
package com.sankuai.waimai.mach.log;

import com.sankuai.waimai.mach.manager.monitor.MonitorManager;

public final class Logger2 {

    public static void formatMessage(String format, Object... args) {
        if (args.length != 0) {
            String.format(format, args);
        }
    }

    /**
     * Joins with single spaces and no trailing space: ("a","b","c") gives "a b c", and no parts
     * gives "".
     */
    public static String joinParts(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts.length > 0) {
            for (int i = 0; i < parts.length; i++) {
                sb.append(parts[i]);
                if (i < parts.length - 1) {
                    sb.append(" ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Sends at LogConstants.LOG_TYPE, which is 2, while reportInfo always sends at 1.
     */
    public static void report(String tag, String... parts) {
        MonitorManager.loganReport(LogConstants.LOG_TYPE, tag, joinParts(parts));
    }

    public static void reportInfo(String tag, String... parts) {
        MonitorManager.loganReport(1, tag, joinParts(parts));
    }

    public static void formatMessageQuiet(String format, Object... args) {
        if (args.length != 0) {
            String.format(format, args);
        }
    }
}
