/*
 * Formats epoch-millisecond timestamps in the fixed GMT+08:00 zone, keeping one reusable
 * SimpleDateFormat per thread.
 */
package com.meituan.banma.matrix.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeUtils {
    public static final TimeZone china = TimeZone.getTimeZone("GMT+08:00");
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; its initial
     * pattern is overwritten on every call.
     */
    private static final ThreadLocal<SimpleDateFormat> local = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    public static String parseTime(long timestamp, String pattern) {
        SimpleDateFormat sdf = local.get();
        // An invalid pattern throws IllegalArgumentException. For example, parseTime(0, "HH:mm")
        // returns "08:00".
        sdf.applyPattern(pattern);
        TimeZone tz = sdf.getTimeZone();
        if (!tz.equals(china)) {
            sdf.setTimeZone(china);
        }
        return sdf.format(timestamp);
    }
}
