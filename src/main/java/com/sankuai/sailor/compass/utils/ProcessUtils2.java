/*
 * Decides whether the current process is the app's main process by comparing its name with the
 * package name. Both the name and the result are cached in static fields. The name comes from the
 * first source that yields one: Application.getProcessName on Android P and later, ActivityThread
 * through reflection on the main thread, ActivityManager's running-process list, and finally
 * /proc/<pid>/cmdline.
 */
package com.sankuai.sailor.compass.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtils2 {
    /**
     * Cached process name, set by isMainProcess once any source resolves it.
     */
    public static String processName;
    /**
     * -1 means not yet decided, 1 means main process, 0 means another process.
     */
    public static int mainProcessFlag = -1;

    /**
     * 是否是 App 主进程
     */
    public static boolean isMainProcess(Application application) {

        // Once decided, the cached answer is returned without recomputing.
        if( mainProcessFlag != -1){
            return mainProcessFlag == 1;
        }

        String processName;
        if (!TextUtils.isEmpty(ProcessUtils2.processName)) {
            processName = ProcessUtils2.processName;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ProcessUtils2.processName = Application.getProcessName();
            }

            if (TextUtils.isEmpty(ProcessUtils2.processName)) {
                // Reflection is tried only on the main looper thread; on any other thread this
                // step yields null.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // 通过反射来获取当前ActivityThread的实例
                    try {
                        Class cls = Class.forName("android.app.ActivityThread");
                        Method method = cls.getDeclaredMethod("currentActivityThread");
                        method.setAccessible(true);

                        Object activityThreadInstance = method.invoke(null);
                        // 通过反射调用ActivityThread的getProcessName方法获得当前进程名称
                        method = cls.getDeclaredMethod("getProcessName");
                        method.setAccessible(true);

                        processName = (String) method.invoke(activityThreadInstance);
                    } catch (Throwable ex) {
                        processName = null;
                    }
                } else {
                    processName = null;
                }

                ProcessUtils2.processName = processName;

                // This step needs a non-null application for the system service lookup; it matches
                // this process's pid against the running processes.
                if (application != null && TextUtils.isEmpty(ProcessUtils2.processName)) {
                    try {
                        int pid = Process.myPid();
                        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
                        if (appProcessInfoList != null) {
                            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
                                if (appProcess.pid == pid) {
                                    processName = appProcess.processName;
                                    break;
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                        processName = null;
                    }

                    ProcessUtils2.processName = processName;
                }

                if (TextUtils.isEmpty(ProcessUtils2.processName)) {
                    BufferedReader reader = null;
                    try {
                        int pid = Process.myPid();
                        File cmdlineFile = new File("/proc/" + pid + "/cmdline");
                        reader = new BufferedReader(new FileReader(cmdlineFile));
                        String processNameStr = reader.readLine();
                        if (null == processNameStr) {
                            processName = null;
                        } else {
                            // Removes characters outside the allowed class, such as NUL padding,
                            // along with newlines from the first line of cmdline.
                            processName = processNameStr
                                    .replaceAll("[^0-9a-zA-Z.-_+:]+", "")
                                    .replace("\n", "");
                        }
                    } catch (Throwable ignored) {
                        processName = null;
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    ProcessUtils2.processName = processName;
                } else {
                    processName = ProcessUtils2.processName;
                }
            } else {
                // The name from Application.getProcessName is used as is.
                processName = ProcessUtils2.processName;
            }
        }

        ProcessUtils2.processName = processName;

        String packageName = application == null ? null : application.getPackageName();

        // An unknown process or package name counts as the main process and is not cached in
        // mainProcessFlag, so the next call checks again.
        if (processName == null || packageName == null) {
            return true;
        }

        // The comparison ignores case; a process whose name adds a ":suffix" to the package name
        // gets 0.
        mainProcessFlag = processName.equalsIgnoreCase(packageName) ? 1 : 0;
        return mainProcessFlag == 1;
    }
}
