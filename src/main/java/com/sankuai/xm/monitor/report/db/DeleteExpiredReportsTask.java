package com.sankuai.xm.monitor.report.db;

import com.sankuai.xm.base.db.DatabaseHandle;

/**
 * Deletes the statistics_report rows written before the given time (milliseconds). Does nothing if
 * the database is not open.
 */
public final class DeleteExpiredReportsTask implements Runnable {
    public final ReportDB reportDB;
    public final long time;

    public DeleteExpiredReportsTask(ReportDB reportDB, long time) {
        this.reportDB = reportDB;
        this.time = time;
    }

    @Override
    public void run() {
        DatabaseHandle database = this.reportDB.getDatabase();
        if (database == null) {
            return;
        }
        database.deleteRows("statistics_report", "time<?", new String[]{String.valueOf(this.time)});
    }
}
