package com.dianping.networklog.report;

import com.dianping.networklog.monitor.MonitorReporter;

/**
 * Reports the status code that the upload query answered (LoganService.permitsUpload) as one pv to
 * the linked monitor service.
 */
public class StatusReporter {

    private static final StatusReporter INSTANCE = new StatusReporter();

    public static StatusReporter getInstance() {
        return INSTANCE;
    }

    public void recordStatus(int code) {
        MonitorReporter.reportPv("logan/upload/query", 0, code);
    }
}
