package com.sankuai.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small common helpers.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The time as local "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateStrByMillis(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
