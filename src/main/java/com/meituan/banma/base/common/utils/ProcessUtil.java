package com.meituan.banma.base.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * Names and states of the app's processes. A short process name is the part after ':', or "main"
 * for the app's main process.
 */
public class ProcessUtil {

    public static String myProcessName() {
        return Application.getProcessName();
    }

    public static String myShortProcessName(Context context) {
        String name = myProcessName();
        int colon = name == null ? -1 : name.indexOf(':');
        return colon < 0 ? "main" : name.substring(colon + 1);
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(myProcessName());
    }

    public static boolean isProcessRunning(Context context, String processName) {
        return findProcess(context, processName) != null;
    }

    public static boolean isProcessOnForeground(Context context, String processName) {
        ActivityManager.RunningAppProcessInfo info = findProcess(context, processName);
        return info != null && info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isAllProcessBg(Context context) {
        List<ActivityManager.RunningAppProcessInfo> infos = runningProcesses(context);
        if (infos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.processName != null && info.processName.startsWith(context.getPackageName())
                    && info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }
        return true;
    }

    private static ActivityManager.RunningAppProcessInfo findProcess(Context context, String processName) {
        List<ActivityManager.RunningAppProcessInfo> infos = runningProcesses(context);
        if (infos == null || processName == null) {
            return null;
        }
        String fullName = processName.indexOf(':') >= 0 || processName.contains(".")
                ? processName : "main".equals(processName) ? context.getPackageName()
                : context.getPackageName() + ":" + processName;
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (fullName.equals(info.processName)) {
                return info;
            }
        }
        return null;
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? null : am.getRunningAppProcesses();
    }
}
