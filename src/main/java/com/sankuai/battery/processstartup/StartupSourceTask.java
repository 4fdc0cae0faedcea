/*
 * Runs on StartupRecorder's executor to turn one intercepted service start into a StartItem and
 * store it. It first rechecks the feature flag from storage. It then fills the item with the
 * SERVICE reason, the service name and the target process, plus the intent action and the caller's
 * stack trace when present, and hands it to CipStorageUtils.
 */
package com.sankuai.battery.processstartup;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.XLog;
import com.sankuai.battery.utils.CipStorageUtils;

public final class StartupSourceTask implements Runnable {
    public final Context context;
    public final String sourceComponent;
    public final String targetProcess;
    public final String stackTrace;
    public final String action;

    public StartupSourceTask(Context context, String sourceComponent, String targetProcess, String stackTrace, String action) {
        this.context = context;
        this.sourceComponent = sourceComponent;
        this.targetProcess = targetProcess;
        this.stackTrace = stackTrace;
        this.action = action;
    }

    @Override
    public void run() {
        // This assignment also changes StartupRecorder.enabled for every later call in this
        // process, not just for this task.
        StartupRecorder.enabled = CipStorageUtils.getBoolean(this.context, "mobile.process.startup.enable");

        // 当前 feature 是否开启
        if (!StartupRecorder.enabled) {
            return;
        }

        XLog.i("StartupRecorder", "recordProcessStartupSourceInfo",
                ApplicationStartInfo.StartReason.SERVICE, this.sourceComponent,
                this.targetProcess, this.stackTrace);

        // The item time is when the task runs, which can be later than the startService call if
        // the executor is busy.
        StartupInfo.StartItem startItem = new StartupInfo.StartItem(System.currentTimeMillis());
        startItem.reason = ApplicationStartInfo.StartReason.SERVICE;
        startItem.addExtra(StartupInfo.StartItem.SOURCE_REASON, ApplicationStartInfo.describeReason(ApplicationStartInfo.StartReason.SERVICE));
        startItem.addExtra(StartupInfo.StartItem.SOURCE_COMPONENT, this.sourceComponent);
        startItem.addExtra(StartupInfo.StartItem.TARGET_PROCESS, this.targetProcess);

        if (!TextUtils.isEmpty(this.action)) {
            startItem.addExtra("source_action", this.action);
        }
        if (!TextUtils.isEmpty(this.stackTrace)) {
            startItem.addExtra("source_stack", this.stackTrace);
        }

        // 保存进程启动信息
        CipStorageUtils.saveStartItem(context, startItem);
    }
}
