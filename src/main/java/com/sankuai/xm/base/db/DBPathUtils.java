package com.sankuai.xm.base.db;

import android.content.Context;

/**
 * Where the SDK's database files live: the app's own database folder.
 */
public final class DBPathUtils {
    private DBPathUtils() {
    }

    public static String getDbPath(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        return context.getDatabasePath(fileName).getAbsolutePath();
    }
}
