/*
 * Computes the start of a day in the fixed UTC+8 offset with plain arithmetic, without using the
 * device time zone.
 */
package com.dianping.nvnetwork.util;

import java.text.SimpleDateFormat;

public final class TimeUtils {
    static {
        new SimpleDateFormat("MM-dd");
        new SimpleDateFormat("yy-MM-dd");
        new SimpleDateFormat("HH:mm");
        new SimpleDateFormat("MM-dd HH:mm");
        new SimpleDateFormat("yy-MM-dd HH:mm");
    }

    // Midnight (UTC+8) of the day that contains the given time
    public static long startOfDay(long time) {
        // Example: one hour after the epoch, 3,600,000 shifts to 32,400,000, the remainder strips
        // it to 0, and shifting back gives -28,800,000, which is midnight in UTC+8.
        long shifted = time + 28800000;
        return (shifted - (shifted % 86400000)) - 28800000;
    }
}
