package com.meituan.metrics.util;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd" keys and times as readable stamps, in the device's time zone.
 */
public class TimeUtil {

    private static final String DATE = "yyyy-MM-dd";

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static long currentTimeMillisSNTP() {
        return System.currentTimeMillis();
    }

    public static long elapsedTimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    public static String currentSysDate() {
        return getSysDate(System.currentTimeMillis());
    }

    public static String getSysDate(long millis) {
        return format(DATE, millis);
    }

    public static String formatTimeStamp(long millis) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", millis);
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** The last millisecond of the given "yyyy-MM-dd" day, or -1 when it cannot be read. */
    public static long getEndOfDayTimestamp(String date) {
        try {
            Date day = new SimpleDateFormat(DATE, Locale.US).parse(date);
            Calendar next = Calendar.getInstance();
            next.setTime(day);
            next.add(Calendar.DAY_OF_MONTH, 1);
            return next.getTimeInMillis() - 1;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** Each day from start to end, both included, e.g. 2024-01-30 .. 2024-02-01 gives three. */
    public static List<String> getDatesBetween(String start, String end) {
        List<String> dates = new ArrayList<>();
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.US);
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(start));
            Date last = format.parse(end);
            while (!day.getTime().after(last)) {
                dates.add(format.format(day.getTime()));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException | NullPointerException e) {
            // no dates
        }
        return dates;
    }
}
