package com.sankuai.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers.
 */
public final class Utils {

    private Utils() {
    }

    /** The local date and time of the given epoch milliseconds, as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateStrByMillis(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
