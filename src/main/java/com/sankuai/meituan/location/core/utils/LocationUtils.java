package com.sankuai.meituan.location.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;

/**
 * Helpers of the location core.
 */
public final class LocationUtils {
    /** The manifest meta-data that carries the app's location auth key. */
    private static final String META_AUTH_KEY = "location_authkey";

    private LocationUtils() {
    }

    /** The app's location auth key from its manifest, "" when it has none. */
    public static String getLocAuthkey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData == null ? null : info.metaData.get(META_AUTH_KEY);
            return key == null ? "" : String.valueOf(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The string as the native engine reads it: passed through UTF-8, so that characters UTF-8
     * cannot carry (lone surrogates) become '?'; null stays null.
     */
    public static String getUTF8Str(String str) {
        return str == null ? null : new String(str.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }
}
