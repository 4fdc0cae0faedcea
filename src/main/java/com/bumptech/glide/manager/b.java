package com.bumptech.glide.manager;

import android.content.Context;
import android.location.Location;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's merged static helpers: one-item lists, reading an int from bytes, URL and distance
 * checks, hiding the keyboard.
 */
public final class b {

    private b() {
    }

    /** A new list that holds the one item. */
    public static <T> List<T> listOf(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }

    /** A new list that holds the one item. */
    public static <T> List<T> listOfItem(T item) {
        return listOf(item);
    }

    /** A new list that holds the one item. */
    public static <T> List<T> newListOf(T item) {
        return listOf(item);
    }

    /** Sorts the IM messages in place by their server time, the oldest first. */
    public static void sortByServerTime(List<? extends com.sankuai.xm.im.message.bean.Message2> messages) {
        messages.sort((a, c) -> Long.compare(a.getSts(), c.getSts()));
    }

    /** The big-endian int of the four bytes at offset. */
    public static int readIntBigEndian(int offset, byte[] bytes) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    /** Whether a URL names its scheme, http or https. */
    public static boolean hasHttpScheme(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Whether an S3 object key is valid: 1 to 1024 bytes of UTF-8. */
    public static boolean isValidObjectKey(String objectKey) {
        if (objectKey == null || objectKey.isEmpty()) {
            return false;
        }
        return objectKey.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 1024;
    }

    /** The distance in metres between two locations. */
    public static double distanceBetween(Location from, Location to) {
        return from.distanceTo(to);
    }

    /** Whether the debug switch of that name is on (the app's "debug_switch" preferences). */
    public static boolean isDebugSwitchOn(Context context, String key) {
        return context != null && context.getSharedPreferences("debug_switch", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** Hides the soft keyboard of the view's window (the bind-phone page's toolbar tap, where it cannot be skipped). */
    public static void hideKeyboard(View view) {
        com.sankuai.xm.imui.common.util.DensityUtils2.hideSoftInput(view);
    }
}
