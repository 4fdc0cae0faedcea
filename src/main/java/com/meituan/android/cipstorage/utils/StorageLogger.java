package com.meituan.android.cipstorage.utils;

import android.util.Log;

/**
 * The storage layer's log: each call writes its parts, joined by spaces, to logcat under the tag.
 */
public final class StorageLogger {
    private static final StorageLogger INSTANCE = new StorageLogger();

    public static StorageLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        Log.i(tag, sb.toString());
    }
}
