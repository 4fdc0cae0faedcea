package com.dianping.networklog.report;

import com.dianping.networklog.monitor.LogReporter;
import com.dianping.networklog.monitor.MonitorReporter;

/**
 * Reports the status code that the upload query answered (LoganService.permitsUpload) as one pv to
 * the linked monitor service; the loop-sharding core's write statuses and its uploads made under the
 * fallback device id go to Logan's own indicators.
 */
public class StatusReporter {

    private static final StatusReporter INSTANCE = new StatusReporter();

    public static StatusReporter getInstance() {
        return INSTANCE;
    }

    public void recordStatus(int code) {
        MonitorReporter.reportPv("logan/upload/query", 0, code);
    }

    public void recordSend() {
        LogReporter.reportIndicator("logan_upload_fallback_id", null, 1);
    }

    public void recordWrite(int logType, int status) {
        LogReporter.reportWithType("logan_write_status", logType, status);
    }
}
