/*
 * Deletes one row of statistics_report by id as a task queued by ReportDB, and does nothing when
 * no database handle is open.
 */
package com.sankuai.xm.monitor.report.db;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;

public final class DeleteReportTask implements Runnable {

    public final ReportDB reportDB;

    public final long reportId;

    public DeleteReportTask(ReportDB reportDB, long reportId) {
        this.reportDB = reportDB;
        this.reportId = reportId;
    }

    @Override
    public void run() {
        DatabaseHandle database = this.reportDB.getDatabase();
        if (database == null) {
            return;
        }
        ((SysDBDatabase) database).deleteRows("statistics_report", "id=?", new String[]{"" + this.reportId});
    }
}
