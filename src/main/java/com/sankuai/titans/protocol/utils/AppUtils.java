package com.sankuai.titans.protocol.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's package name and version name ("" when unknown).
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
