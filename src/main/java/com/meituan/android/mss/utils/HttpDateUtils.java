/*
 * Formats the current time as an HTTP-style GMT date string and logs each result as a warning. The
 * time comes from a server-synchronized clock or from the device clock, chosen by the caller. The
 * formatting step is the same on both paths and uses a cached formatter per thread.
 */
package com.meituan.android.mss.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class HttpDateUtils {
    /**
     * One formatter per thread, because SimpleDateFormat keeps mutable state and is not
     * thread-safe. Locale.US keeps day and month names in English whatever the device language is.
     */
    public static final ThreadLocal<SimpleDateFormat> gmtFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        }
    };

    /**
     *
     * @param useSntpTime 是否使用sntp时间
     * @return 格式 EEE, dd MMM yyyy HH:mm:ss 'GMT'，GMT时间为协调世界时，又称格林威治标准时间
     */
    public static String formatGmtDate(boolean useSntpTime) {
        if (useSntpTime) {
            long sntpTime = currentTimeMillis(useSntpTime);
            SimpleDateFormat sdf = gmtFormat.get();
            // The zone is set before every format, so the output is GMT whatever the device
            // default zone is.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String formatDate = sdf.format(new Date(sntpTime));
            LogUtils2.logWarning("DateUtils", "current sntp date GMT format : " + formatDate);
            return formatDate;
        } else {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = gmtFormat.get();
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String formatDate = sdf.format(calendar.getTime());
            LogUtils2.logWarning("DateUtils", "current date GMT format : " + formatDate);
            return formatDate;
        }
    }

    public static long currentTimeMillis(boolean useSntpTime) {
        return useSntpTime ? com.meituan.android.time.ServerClock.currentTimeMillis() : System.currentTimeMillis();
    }
}
