/*
 * Reports whether a path names an existing regular file, returning false for a null or empty path
 * or a directory.
 */
package com.meituan.banma.monitor.utils;

import android.text.TextUtils;

import java.io.File;

public class Utils {
    public static boolean isFileExist(String path) {
        boolean exists = false;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            exists = true;
        }
        return exists;
    }
}
