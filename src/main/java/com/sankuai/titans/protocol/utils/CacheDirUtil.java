/*
 * Returns the app's cache and data directory paths from an Android Context, or null when the
 * context is null, and the external storage directory.
 */
package com.sankuai.titans.protocol.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirUtil {
    public static String getCacheDirAbsolutePath(Context context) {
        if (context == null) {
            return null;
        }
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getCacheDirPath(Context context) {
        if (context == null) {
            return null;
        }
        return context.getCacheDir().getPath();
    }

    /**
     * Context.getDataDir exists only from API level 24, so this needs a device at that level or
     * higher.
     */
    public static String getDataDir(Context context) {
        if (context != null) {
            return context.getDataDir().getAbsolutePath();
        }
        return null;
    }

    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }
}
