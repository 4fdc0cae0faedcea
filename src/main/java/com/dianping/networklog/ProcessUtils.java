/*
 * Process-name helpers. Three methods delegate to the shared ProcessUtils in another package, and
 * shortProcessName derives a short label for the current process. The label is computed once under
 * a lock and kept in a volatile field, so later calls read it without locking.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

@Deprecated
public class ProcessUtils {

    /**
     * @Deprecated use {@link com.sankuai.common.utils.ProcessUtils#getCurrentProcessName(Context)}
     */
    @Deprecated
    public static String getProcessName(Context context){
        return com.sankuai.common.utils.ProcessUtils.getCurrentProcessName(context);
    }

    /**
     * @Deprecated use {@link com.sankuai.common.utils.ProcessUtils#getCurrentProcessName(Context)}
     */
    @Deprecated
    @VisibleForTesting
    public static String getCurrentProcessName(Context context) {
        return com.sankuai.common.utils.ProcessUtils.getCurrentProcessName(context);
    }

    /**
     * @Deprecated use {@link com.sankuai.common.utils.ProcessUtils#isMainProcess(Context)}
     */
    @Deprecated
    public static boolean isMainProcess(Context context){
        return com.sankuai.common.utils.ProcessUtils.isMainProcess(context);
    }

    private static final Object shortProcessNameSync = new Object();
    /**
     * volatile so that a name stored inside the lock is fully visible to threads that read it
     * without taking the lock.
     */
    private static volatile String shortProcessName;

    @Deprecated
    public static String shortProcessName(Context context) {
        String processName = shortProcessName;
        if (processName == null) {
            synchronized (shortProcessNameSync) {
                // Second read under the lock, so two threads that both saw null do not both
                // compute the name.
                processName = shortProcessName;
                if (processName == null) {
                    String currentProcessName = ProcessUtils.getCurrentProcessName(context);
                    // The process named after the package is labelled "main". Other processes keep
                    // the part after the last ':', e.g. "com.example.app:push" gives "push", or
                    // the whole name when it has no ':'.
                    if (TextUtils.equals(currentProcessName, context.getPackageName())) {
                        processName = "main";
                    } else {
                        if (currentProcessName != null) {
                            int pos = currentProcessName.lastIndexOf(':');
                            if (pos < 0) {
                                processName = currentProcessName;
                            } else {
                                processName = currentProcessName.substring(pos + 1);
                            }
                        } else {
                            // A null name is stored as null, which the checks above treat as not
                            // yet computed, so each later call repeats the lookup under the lock.
                            processName = currentProcessName;
                        }
                    }
                    shortProcessName = processName;
                }
            }
        }
        return processName;
    }
}
