package com.sankuai.xm.file.util;

import java.util.Locale;

/**
 * File types by name.
 */
public final class FileTypeUtil {
    private FileTypeUtil() {
    }

    /** The lower-case suffix after the last dot of the file name ("jpg" for "a/b.JPG"); empty without one. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }
}
