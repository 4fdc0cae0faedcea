/*
 * Guesses a MIME type from the file extension of a URL.
 */
package com.meituan.msi.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public final class MimeTypeUtils {

    public static final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (!TextUtils.isEmpty(extension)) {
            type = mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        // An unknown or missing extension falls back to the generic binary type.
        return type == null ? "application/octet-stream" : type;
    }
}
