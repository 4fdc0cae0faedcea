/*
 * Plugs Metrics into XLog. Logging is enabled only when the Metrics app config exists and turns it
 * on, and console output is switched by a system property. Messages can be forwarded to Logan, and
 * each line gets a tag naming the current process.
 */
package com.meituan.metrics.callback;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.util.SystemProperties;
import com.sankuai.common.utils.ProcessUtils;

/**
 * Description: XLog插件
 */
public class MetricsXLogCallback implements XLog.IXLogCallback {
    /**
     * Logan type code under which these messages are written.
     */
    private static final int LOGAN_PERF_TAG = 52;

    @Override
    public boolean enable() {
        MetricsConfig appConfig = Metrics.getInstance().getAppConfig();
        if (appConfig == null) {
            return false;
        }

        if (!appConfig.isXLogEnable()) {
            System.out.println("Metrics.XLog not enable");
            return false;
        }
        return true;
    }

    // 是否输出到控制台
    @Override
    public boolean log2Console() {
        // Console output needs debug.met.log2c set to exactly "1"; an unset property reads as "0".
        return "1".equals(SystemProperties.get("debug.met.log2c", "0"));
    }

    @Override
    public void print2Logan(String tag, String msg) {
        try {
            Logan.w(tag, LOGAN_PERF_TAG, new String[]{msg});
        } catch (Exception ignored) {
        }
    }

    @Override
    public String tag() {
        String processName = "";
        try {
            Context context = Metrics.getInstance().getContext();
            if (ProcessUtils.isMainProcess(context)) {
                processName = "Main";
            } else {
                processName = ProcessUtils.getCurrentProcessName(context);
            }
            if (!TextUtils.isEmpty(processName)) {
                if (processName.contains(":")) {
                    // Keeps only the part after the first colon, so com.example.app:push becomes
                    // [push].
                    processName = processName.substring(processName.indexOf(":") + 1);
                }
                processName = "[" + processName + "]";
            }
        } catch (Throwable ignored) {
        }
        // An empty name yields "" with no brackets.
        return processName != null ? processName : "";
    }
}
