package com.meituan.android.mrn.utils;

import android.app.Application;
import android.os.Process;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.metricx.utils.LogcatUtil;

/**
 * A start-up job posted on the main looper. Type 1 reports the last logcat lines of this process
 * through Babel under "logcat_report"; other types do nothing.
 */
public final class LogcatReportTask implements Runnable {
    public final Application application;
    public final int taskType;

    public LogcatReportTask(Application application, int taskType) {
        this.application = application;
        this.taskType = taskType;
    }

    @Override
    public void run() {
        if (taskType != 1) {
            return;
        }
        new Thread(() -> {
            String logcat = LogcatUtil.getLogcat(Process.myPid(), 200);
            if (!logcat.isEmpty()) {
                Babel.log("logcat_report", logcat, null);
            }
        }, "logcat-report").start();
    }
}
