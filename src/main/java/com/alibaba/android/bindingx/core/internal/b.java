package com.alibaba.android.bindingx.core.internal;

import android.util.Log;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The app's merged static helpers: one-entry maps, today's date and a tagged log line.
 */
public final class b {

    private b() {
    }

    /** A new map with one entry. */
    public static <K, V> HashMap<K, V> mapOf(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** Today's date in the given format. */
    public static String formatToday(DateFormat format) {
        return format.format(new Date());
    }

    /** Logs a message and value under a tag. */
    public static void logValue(String message, Object value, String tag) {
        Log.i(tag, message + value);
    }
}
