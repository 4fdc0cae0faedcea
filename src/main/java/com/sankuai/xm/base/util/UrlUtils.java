package com.sankuai.xm.base.util;

import android.net.Uri;

/**
 * URL helpers of the IM SDK.
 */
public final class UrlUtils {

    /** The last path segment of the URL ("" when it has none). */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }
}
