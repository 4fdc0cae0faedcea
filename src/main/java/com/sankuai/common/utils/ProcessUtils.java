package com.sankuai.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import java.util.List;

/**
 * Names of this process and the app's main process.
 */
public class ProcessUtils {

    private static volatile String currentProcessName;

    public static String getCurrentProcessName() {
        if (currentProcessName == null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            currentProcessName = Application.getProcessName();
        }
        return currentProcessName;
    }

    public static String getCurrentProcessName(Context context) {
        if (getCurrentProcessName() == null && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == Process.myPid()) {
                        currentProcessName = info.processName;
                    }
                }
            }
        }
        return currentProcessName;
    }

    /** Whether this process runs 64-bit code. */
    public static boolean is64Bit() {
        return Process.is64Bit();
    }

    /** Whether the caller runs on the main thread. */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(getCurrentProcessName(context));
    }

    /** Whether a process named as the package is running, seen from any of the app's processes. */
    public static boolean isMainProcessAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (isMainProcess(context)) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (context.getPackageName().equals(info.processName) && info.pid != Process.myPid()) {
                    return true;
                }
            }
        }
        return false;
    }
}
