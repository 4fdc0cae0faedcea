package com.sankuai.xm.base.util;

import java.io.File;
import java.util.Locale;

/**
 * File helpers of the IM SDK.
 */
public final class FileUtils {

    public static String joinPath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** A size in bytes as B, KB, MB or GB with one decimal above bytes. */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f%s", value, units[unit]);
    }
}
