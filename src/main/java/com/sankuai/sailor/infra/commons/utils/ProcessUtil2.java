package com.sankuai.sailor.infra.commons.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public final class ProcessUtil2 {

    /**
     * 是否是main进程
     */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getPackageName(), getCurrentProcessName());
    }

    /**
     * 判断指定进程是否存活
     */
    public static boolean isProcessRunning(Context context, String processName) {
        boolean isRunning = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
                if (TextUtils.equals(procInfo.processName, processName)) {
                    isRunning = true;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        return isRunning;
    }


    public static volatile String cachedProcessName = null;

    /**
     * 获取当前进程名称
     */
    public static String getCurrentProcessName() {
        if (cachedProcessName == null) {
            synchronized (ProcessUtil2.class) {
                if (cachedProcessName == null) {
                    int pid = android.os.Process.myPid();
                    // 从 /proc/<pid>/cmdline 读取
                    String processName = "unknown";

                    try {
                        String fileName = "/proc/" + pid + "/cmdline";
                        if (FileUtil2.fileExists(fileName)) {
                            StringBuilder result = FileUtil2.readFileText(fileName);
                            if (result != null) {
                                processName = result.toString().split("\u0000")[0];
                            }
                        }

                    } catch (Exception ignored) {
                        processName = "unknown";
                    }
                    cachedProcessName = processName;
                }
            }
        }
        return cachedProcessName;
    }

    /**
     * 是否 Daemon 进程
     */
    public static boolean isDaemonProcess() {
        String processName = getCurrentProcessName();
        if (processName == null) {
            return false;
        }
        return processName.endsWith(":daemon");
    }
}
