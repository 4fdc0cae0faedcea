/*
 * Caches the host app's package name and version name in one lazily created shared instance, and
 * keeps a process-wide upload tag in a static field. getInstance builds the instance once and
 * loads package info again on later calls until some call supplies a non-null context.
 */
package com.meituan.uploadfile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo2 {
    public static AppInfo2 instance;

    public static synchronized AppInfo2 getInstance(final Context context) {
        if (instance == null) {
            AppInfo2 appInfo = new AppInfo2();
            if (context != null) {
                appInfo.initPackageInfo(context);
            }
            instance = appInfo;
        }
        // A call with a null context leaves initialized false, so the next call that has a real
        // context still loads the package info.
        if (!initialized) {
            instance.initPackageInfo(context);
        }
        return instance;
    }

    public static boolean initialized;
    public String packageName;
    public String versionName;

    /**
     * Static, so one tag is shared by the whole process.
     */
    public static String uploadTag = "";

    public AppInfo2() {
    }

    public final void initPackageInfo(final Context context) {
        if (context == null) {
            return;
        }
        initialized = true;
        PackageManager pm;
        PackageInfo pi;
        packageName = context.getPackageName();
        pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(packageName, 0);
            versionName = pi.versionName;
        } catch (final Exception ignore) {
        }
    }

    public static String getUploadTag() {
        return uploadTag;
    }

    public static void setUploadTag(final String uploadTag) {
        AppInfo2.uploadTag = uploadTag;
    }

    public final String getVersionName() {
        return versionName;
    }

}
