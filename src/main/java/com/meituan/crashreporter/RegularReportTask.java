/*
 * Runs the same report as NetReportTask and then reportRegular; start schedules it every 60
 * seconds, beginning 60 seconds after start.
 */
package com.meituan.crashreporter;

import com.meituan.crashreporter.thread.SafeRunnable;

/**
 * 定期上报任务，60s上报一次。
 */
public final class RegularReportTask extends SafeRunnable {
    public final CrashReporterManager reporter;

    public RegularReportTask(CrashReporterManager d) {
        reporter = d;
    }

    @Override
    public final void runTask() {
        CrashReporterManager.report(reporter);
        CrashReporterManager.reportRegular();
    }
}
