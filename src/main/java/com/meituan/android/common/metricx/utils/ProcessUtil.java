package com.meituan.android.common.metricx.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Process facts for the metrics SDK: names, running and foreground state, thread and fd counts.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    public static String myProcessName() {
        return Application.getProcessName();
    }

    /**
     * The part after the package name (":push" gives "push"); "main" for the main process.
     */
    public static String myShortProcessName(Context context) {
        String name = myProcessName();
        int colon = name == null ? -1 : name.indexOf(':');
        return colon < 0 ? "main" : name.substring(colon + 1);
    }

    public static List<ActivityManager.RunningAppProcessInfo> safeGetRunningAppProcesses(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            return list == null ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : list;
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    public static boolean isProcessRunning(Context context, String processName) {
        for (ActivityManager.RunningAppProcessInfo info : safeGetRunningAppProcesses(context)) {
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isProcessOnForeground(Context context, String processName) {
        for (ActivityManager.RunningAppProcessInfo info : safeGetRunningAppProcesses(context)) {
            if (info.processName.equals(processName)) {
                return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }

    /**
     * True when no process of this app is visible to the user.
     */
    public static boolean isAllProcessBg(Context context) {
        for (ActivityManager.RunningAppProcessInfo info : safeGetRunningAppProcesses(context)) {
            if (info.uid == android.os.Process.myUid()
                    && info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public static int getThreadCount() {
        return Thread.activeCount();
    }

    public static int getFdCount() {
        String[] fds = new File("/proc/self/fd").list();
        return fds == null ? -1 : fds.length;
    }
}
