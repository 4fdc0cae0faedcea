/*
 * Finds the current process's name once, by matching its pid against the running app processes.
 * From that name it derives a colon-free name for directory use and whether this is the main
 * process. A lazily built singleton holds the results, so the Context given to the first
 * getInstance call decides them for the rest of the process and later Contexts are ignored.
 */
package com.meituan.android.common.pos.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessInfoProvider {

    private static volatile ProcessInfoProvider sInstance = null;
    private final boolean isInMainProcess;
    private final String processDirName;
    private String processName;

    private ProcessInfoProvider(final Context context) {
        processName = getProcessName(context);
        // A failed lookup gives null; the empty name then gives an empty dir-safe name and, for
        // any non-empty package name, a false main-process flag.
        if (processName == null) {
            processName = "";
        }
        // Secondary processes are named package:suffix, so for example "pkg:push" becomes
        // "pkgpush".
        processDirName = processName.replace(":", "");
        isInMainProcess = TextUtils.equals(context.getPackageName(), processName);
    }

    public static ProcessInfoProvider getInstance(Context context) {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (sInstance == null) {
            synchronized (ProcessInfoProvider.class) {
                if (sInstance == null) {
                    sInstance = new ProcessInfoProvider(context);
                }
            }
        }
        return sInstance;
    }

    public String getDirSafeProcessName() {
        return processDirName;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isInMainProcess() {
        return isInMainProcess;
    }

    /**
     * Looks up the name of the current process.
     *
     * @param context context
     * @return processName, or null if it cannot be determined
     */
    private static String getProcessName(Context context) {
        // Any Throwable, including one from a null ActivityManager, is swallowed and the method
        // falls through to return null.
        try {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList =
                    activityManager.getRunningAppProcesses();
            if (appProcessList == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == android.os.Process.myPid()) {
                    return appProcess.processName;
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
