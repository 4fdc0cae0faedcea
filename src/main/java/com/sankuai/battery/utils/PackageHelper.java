package com.sankuai.battery.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process checks for the battery monitor.
 */
public final class PackageHelper {

    private PackageHelper() {
    }

    /** Whether a process of this app with the given name is running now. */
    public static boolean isProcessAlive(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
