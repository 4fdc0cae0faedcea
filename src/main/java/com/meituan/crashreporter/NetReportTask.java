/*
 * Wraps a single CrashReporterManager.report call for the manager it holds; start posts it once to
 * the network thread.
 */
package com.meituan.crashreporter;

import com.meituan.crashreporter.thread.SafeRunnable;

/**
 * 联网上报任务
 */
public final class NetReportTask extends SafeRunnable {
    public final CrashReporterManager reporter;

    public NetReportTask(CrashReporterManager reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void runTask() {
        CrashReporterManager.report(reporter);
    }
}
