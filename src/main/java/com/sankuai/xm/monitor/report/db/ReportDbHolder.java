package com.sankuai.xm.monitor.report.db;

/**
 * The trace store's handle on the report database, whose chain_trace table holds the traces.
 */
public final class ReportDbHolder {
    public final ReportDB reportDb;

    public ReportDbHolder(ReportDB reportDb) {
        this.reportDb = reportDb;
    }
}
