package com.sankuai.waimai.router.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Uri相关工具方法
 */
public final class UriUtils {

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static String ensureLeadingSlash(String path) {
        // Null stays null; for example "home" becomes "/home" while "/home" is returned unchanged.
        if (path != null && !path.startsWith("/")) {
            path = "/" + path;
        }
        return path;
    }

    public static String schemeHostOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        return joinSchemeHost(uri.getScheme(), uri.getHost());
    }

    @NonNull
    public static String joinSchemeHost(String scheme, String host) {
        // Missing parts become empty, so a null scheme with host "Shop" gives "://shop".
        return nullToEmpty(toLowerCaseOrNull(scheme)) + "://" + nullToEmpty(toLowerCaseOrNull(host));
    }

    public static String toLowerCaseOrNull(String str) {
        // Null or empty input is returned as is, so null stays null here rather than becoming
        // empty.
        return TextUtils.isEmpty(str) ? str : str.toLowerCase();
    }
}
