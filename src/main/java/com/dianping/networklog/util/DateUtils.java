/*
 * Converts between epoch milliseconds and "yyyy-MM-dd" day strings and supplies the clock the
 * logger uses. Every method gets its formatter from one per-thread cache. Parse or format failures
 * become 0 or an empty string rather than exceptions. formatNow and startOfToday both read
 * currentTime, so they follow its choice of device or server clock.
 */
package com.dianping.networklog.util;

import android.annotation.SuppressLint;

import com.dianping.networklog.Logan;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance instead of
     * sharing one.
     */
    private static final ThreadLocal<DateFormat> formatCache = new ThreadLocal<>();

    @SuppressLint("SimpleDateFormat")
    private static DateFormat getFormatter() {
        DateFormat formatter = formatCache.get();
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatCache.set(formatter);
        }
        return formatter;
    }

    /**
     * Yields local midnight of the parsed day in milliseconds; unparseable or null input gives 0.
     */
    public static long parseTime(String dateString) {
        try {
            DateFormat formatter = getFormatter();
            Date date = formatter.parse(dateString);
            if (date != null) {
                return date.getTime();
            }
        } catch (Exception e) {
            // ignore
        }
        return 0L;
    }

    public static String formatNow() {
        long now = currentTime();
        DateFormat formatter = getFormatter();
        try {
            return formatter.format(new Date(now));
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatTime(long time) {
        try {
            DateFormat formatter = getFormatter();
            return formatter.format(new Date(time));
        } catch (Exception e) {
        }
        return "";
    }

    public static long currentTime() {
        if (Logan.getDebug()) {
            return System.currentTimeMillis();
        }
        // Outside debug mode the time is the server clock instead of the device clock.
        return com.meituan.android.time.ServerClock.currentTimeMillis();
    }

    /**
     * Formatting now to a day string and parsing it back drops the time of day, giving local
     * midnight; collectLogsByDate compares file dates against this value.
     */
    public static long startOfToday() {
        long now = currentTime();
        DateFormat formatter = getFormatter();
        try {
            String dateString = formatter.format(new Date(now));
            return formatter.parse(dateString).getTime();
        } catch (Exception e) {
            // ignore
        }
        return 0L;
    }
}
