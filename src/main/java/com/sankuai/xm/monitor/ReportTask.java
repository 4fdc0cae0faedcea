/*
 * Runnable that asks the MonitorManager's report service to create a report for eventName and
 * params. The resulting ReportBean is handed to callback.onSuccess on whichever thread runs the
 * task.
 */
package com.sankuai.xm.monitor;

import com.sankuai.xm.monitor.report.ReportService2;
import com.sankuai.xm.monitor.report.db.ReportBean;

import java.util.Map;

public final class ReportTask implements Runnable {
    public final ObjectProvider callback;
    public final Map params;
    public final MonitorManager reporter;
    public final String eventName;

    public ReportTask(MonitorManager reporter, ObjectProvider callback, String eventName, Map params) {
        this.reporter = reporter;
        this.callback = callback;
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public final void run() {
        // An exception from createReport leaves run, and callback is not called.
        ReportBean reportBean = ((ReportService2) reporter.getReportServiceHolder().get()).createReport(eventName, params);
        callback.onSuccess(reportBean);
    }
}
