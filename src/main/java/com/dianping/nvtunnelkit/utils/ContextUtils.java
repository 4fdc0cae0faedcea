package com.dianping.nvtunnelkit.utils;

import android.content.Context;

import com.dianping.networklog.ProcessUtils;
import com.dianping.networklog.util.ProcessNameHelper;

/**
 * Per-process naming for the network layer's files.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** "" in the main process (its files keep the shared name), else the process's suffix ("remote" for "pkg:remote"). */
    public static String getDirectorySuffix(Context context) {
        if (context == null || ProcessUtils.isMainProcess(context)) {
            return "";
        }
        String suffix = ProcessNameHelper.getProcessSuffix(context);
        return suffix == null ? "" : suffix;
    }
}
