package com.dianping.nvnetwork;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collection;
import java.util.List;

/**
 * Small string, list and directory helpers under their short names.
 */
public class NVUtils {

    public NVUtils() {
    }

    /**
     * Joins the items with ","; quoted puts each in single quotes, with inner quotes doubled.
     */
    public static String join(Collection<?> items, boolean quoted) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            String text = String.valueOf(item);
            sb.append(quoted ? "'" + text.replace("'", "''") + "'" : text);
        }
        return sb.toString();
    }

    public static boolean isEqual(String first, String second) {
        return TextUtils.equals(first, second);
    }

    public static boolean equalsEither(String value, String first, String second) {
        return TextUtils.equals(value, first) || TextUtils.equals(value, second);
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * The item at index, or null when the list is null or too short.
     */
    public static Object get(int index, List<?> list) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /**
     * The app's cache directory, where produced files are written.
     */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }
}
