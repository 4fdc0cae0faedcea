/*
 * Sets one status value on a list of statistics reports inside a single transaction, running one
 * update by id for each ReportBean. It does nothing when no database is open.
 */
package com.sankuai.xm.monitor.report.db;

import android.content.ContentValues;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;

import java.util.List;

public final class ReportStatusUpdater implements Runnable {

    public final ReportDB reportDB;

    public final int status;

    public final List reports;

    public ReportStatusUpdater(ReportDB reportDB, List list, int status) {
        this.reportDB = reportDB;
        this.reports = list;
        this.status = status;
    }

    @Override
    public void run() {
        DatabaseHandle database = this.reportDB.getDatabase();
        if (database == null) {
            return;
        }
        List list = this.reports;
        // The list must not be null, because size is read before the try block and an exception
        // there leaves run. Items must be ReportBean instances.
        int size = list.size();
        try {
            ((SysDBDatabase) database).beginTransaction();
            for (int i = 0; i < size; i++) {
                // A new ContentValues for each row holds only the status column.
                ContentValues contentValues = new ContentValues();
                contentValues.put("status", Integer.valueOf(this.status));
                ((SysDBDatabase) database).updateRows("statistics_report", contentValues, "id= ? ", new String[]{"" + ((ReportBean) list.get(i)).id});
            }
            ((SysDBDatabase) database).setTransactionSuccessful();
        } catch (Exception unused) {
        } catch (Throwable th) {
            SysDBDatabase sysDBDatabase = (SysDBDatabase) database;
            if (sysDBDatabase != null) {
                sysDBDatabase.endTransaction();
            }
            throw th;
        }
        // Reached after success or a caught exception; only the success path marked the
        // transaction successful before it is ended here.
        SysDBDatabase sysDBDatabase2 = (SysDBDatabase) database;
        if (sysDBDatabase2 != null) {
            sysDBDatabase2.endTransaction();
        }
    }
}
