/*
 * Answers main-process checks through ProcessUtils and turns the current process name into a short
 * suffix that is cached after the first non-null result.
 */
package com.dianping.networklog.util;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.ProcessUtils;

/**
 * 进程名解析工具，解析结果带缓存
 */
public final class ProcessNameHelper {

    private static final Object lock = new Object();
    private static volatile String cachedProcessName;

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    public static String getProcessSuffix(Context context) {
        // The volatile field is read once outside the lock, so the common cached path takes no
        // lock.
        String cached = cachedProcessName;
        if (cached != null) {
            return cached;
        }
        synchronized (lock) {
            if (cachedProcessName != null) {
                return cachedProcessName;
            }
            String processName = currentProcessName(context);
            String name;
            // Example: in package "com.app" the process "com.app" gives "main" and "com.app:push"
            // gives "push"; a name without a colon is kept whole.
            if (TextUtils.equals(processName, context.getPackageName())) {
                name = "main";
            } else if (processName != null) {
                int idx = processName.lastIndexOf(':');
                name = (idx >= 0) ? processName.substring(idx + 1) : processName;
            } else {
                // A null name is stored as null, so the lookup repeats on the next call.
                name = processName;
            }
            cachedProcessName = name;
            return name;
        }
    }

    private static String currentProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }
}
