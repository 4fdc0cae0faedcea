package com.dianping.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/** App and device facts sent with every monitor upload. */
public final class MonitorEnv {

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemParam() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceParam() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
