package com.dianping.titans.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CipStorage;

/**
 * Values the app shares with its web pages through the web container's bridge.
 */
public final class StorageUtil {
    private static final String STORAGE = "titans_shared";

    private StorageUtil() {
    }

    /** Stores value under key; scope is the bridge's visibility level, kept by the web side. */
    public static void putSharedValue(Context context, String key, String value, int scope) {
        CipStorage.getStorage(context, 2, STORAGE).putString(key, value);
    }

    /** The shared value under key, "" when none is stored. */
    public static String getSharedValue(Context context, String key) {
        return CipStorage.getStorage(context, 2, STORAGE).getString(key, "");
    }
}
