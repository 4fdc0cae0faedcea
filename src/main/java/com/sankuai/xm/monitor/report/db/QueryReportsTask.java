/*
 * Loads pending statistics reports and hands them to a callback. ReportDB.queryReports queues this
 * task. It reads up to 500 statistics_report rows whose status is 1 or 10 and whose priority is
 * between 1 and 10, newest first. Each row is mapped to a ReportBean and the list is passed to
 * onSuccess.
 */
package com.sankuai.xm.monitor.report.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.monitor.report.ReportCallback;

import java.util.ArrayList;

public final class QueryReportsTask implements Runnable {

    public final ReportDB reportDB;

    public final ReportCallback callback;

    public QueryReportsTask(ReportDB reportDB, ReportCallback reportCallback) {
        this.reportDB = reportDB;
        this.callback = reportCallback;
    }

    @Override
    public void run() {
        // Stays null when the query returns no cursor or fails.
        ArrayList arrayList = null;
        Cursor cursor = null;
        try {
            DatabaseHandle database = this.reportDB.getDatabase();
            if (database == null) {
                // With no open database the callback gets an empty list rather than null.
                arrayList = new ArrayList();
            } else {
                String selection = "(status=1 or status=10) and priority between ? and ? ";
                // The type literal is non-empty, so the three-value array is used, and its first
                // value fills the statistics_type placeholder added just below.
                String[] selectionArgs = TextUtils.isEmpty("ele") ? new String[]{"1", "10"} : new String[]{"ele", "1", "10"};
                if (!TextUtils.isEmpty("ele")) {
                    selection = "statistics_type= ? and (status=1 or status=10) and priority between ? and ? ";
                }
                // The LIMIT sits inside the order clause and caps the result at 500 rows.
                cursor = ((SysDBDatabase) database).queryTable("statistics_report", selection, "time DESC LIMIT 500", selectionArgs);
                if (cursor != null) {
                    ArrayList arrayList2 = new ArrayList();
                    while (cursor.moveToNext()) {
                        // Rows the mapper returns as null are skipped, so the list can be shorter
                        // than the cursor.
                        ReportBean reportBean = (ReportBean) TinyOrmMapper.getInstance().fromCursor(ReportBean.class, cursor);
                        if (reportBean != null) {
                            arrayList2.add(reportBean);
                        }
                    }
                    arrayList = arrayList2;
                }
            }
        } catch (Exception unused) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // onSuccess is called once per run, after the cursor is closed, whether or not the query
        // succeeded.
        this.callback.onSuccess(arrayList);
    }
}
