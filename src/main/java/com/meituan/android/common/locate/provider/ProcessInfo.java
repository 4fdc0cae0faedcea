/*
 * Resolves the current process name through ProcessUtils and caches it, together with a colon-free
 * variant and whether it equals the app's package name. Each getter re-resolves whenever it finds
 * its cached name empty.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.ProcessUtils;

public class ProcessInfo {
    private static volatile ProcessInfo instance;
    private boolean isMainProcess = true;
    private String processName = "";
    private String simpleProcessName = "";

    /**
     * The context argument is unused; refreshProcessName reads AppContextHolder instead.
     */
    public static ProcessInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (ProcessInfo.class) {
                if (instance == null) {
                    instance = new ProcessInfo();
                }
            }
        }
        return instance;
    }

    private ProcessInfo() {
    }

    /**
     * Stays true until a refresh resolves a name. While the name stays empty, every call retries
     * the refresh.
     */
    public boolean isMainProcess() {
        if (TextUtils.isEmpty(processName)) {
            refreshProcessName();
        }
        return isMainProcess;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            refreshProcessName();
        }
        return processName;
    }

    public String getSimpleProcessName() {
        if (TextUtils.isEmpty(simpleProcessName)) {
            refreshProcessName();
        }
        return simpleProcessName;
    }


    public void refreshProcessName() {
        Context context = AppContextHolder.getContext();
        // Nothing is cached here, so the next getter tries again.
        if (context == null) {
            return;
        }

        processName = ProcessUtils.getCurrentProcessName(context);
        if (processName == null) {
            processName = "";
        }
        // Removes every colon, so "com.app:push" becomes "com.apppush".
        simpleProcessName = processName.replace(":", "");
        isMainProcess = TextUtils.equals(context.getPackageName(), processName);
    }
}
