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

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Copies the file at from to the path to; false when it cannot. */
    public static boolean copyFile(String from, String to) {
        try {
            java.nio.file.Files.copy(new File(from).toPath(), new File(to).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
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

    /** The last path segment of the url, without its query: the file name a download keeps. */
    public static String getFileNameFromUrl(String url) {
        String name = android.net.Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    /** The local file path of a file: uri, or of a content: uri whose provider gives a "_data" column; null otherwise. */
    public static String getPathFromUri(android.content.Context context, android.net.Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme()) && context != null) {
            try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
