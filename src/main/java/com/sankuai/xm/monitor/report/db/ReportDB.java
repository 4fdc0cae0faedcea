/*
 * Owns the statistics report database and queues every read and write on it through runTask, which
 * it inherits from BaseDBProxy. init calls initDb, which stores the application context and opens
 * the database with a type 6, version 22 config. The tasks shown get the handle from getDatabase
 * and return quietly when it is null. Reports can be inserted, queried, given a new status,
 * deleted by id or by age, or cleared, and the larger jobs are handed to the task classes in this
 * package.
 */
package com.sankuai.xm.monitor.report.db;

import android.content.Context;

import com.meituan.android.mrn.engine.TaskRunnable;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DBConfig;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.db.DBManager;
import com.sankuai.xm.base.db.DBPathUtils;
import com.sankuai.xm.base.db.DbOpenCallback;
import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.monitor.report.ReportCallback;

import java.util.List;

public class ReportDB extends BaseDBProxy {
    /**
     * Set by initDb; getDBPath uses it to resolve the file location.
     */
    public Context appContext;

    /**
     * Returns the instance registered with ServiceLocator2 instead of constructing a new one.
     */
    public static ReportDB getInstance() {
        return ServiceLocator2.getService(ReportDB.class);
    }

    @Override
    public final void initManagers() {
    }

    @Override
    public final String getDefaultDBName() {
        return "dx_sdk_statistics_report.db";
    }

    @Override
    public final void onDatabaseOpened(DatabaseHandle database) {
    }

    public final void initDb(Context context) {
        this.appContext = context.getApplicationContext();
        // The type 6 given here matches the value getDBType returns for this database's file name.
        DBConfig createHelper = new DBConfig(6, new DataServiceUtils());
        createHelper.setVersion(22);
        initDatabase(context, createHelper, getDefaultDBName(), true);
    }

    @Override
    public final void onDatabaseClosed() {
    }

    @Override
    public final String getDBName() {
        return "dx_sdk_statistics_report.db";
    }

    public final void saveReport(final ReportBean report) {
        runTask(new Runnable() {
            @Override
            public void run() {
                DatabaseHandle database = ReportDB.this.getDatabase();
                if (database == null) {
                    return;
                }
                TinyOrmMapper.getInstance().insert(database, report);
            }
        }, null);
    }

    public final void clearReports() {
        runTask(new Runnable() {
            @Override
            public void run() {
                DatabaseHandle database = ReportDB.this.getDatabase();
                if (database != null) {
                    // A null selection and null arguments delete every row of statistics_report.
                    database.deleteRows("statistics_report", null, null);
                }
            }
        }, null);
    }

    public final void queryReports(ReportCallback callback) {
        runTask(new QueryReportsTask(this, callback), callback);
    }

    public final void queryReportsAsync(ReportCallback callback) {
        runTask(new TaskRunnable(this, callback, 3), callback);
    }

    public final void deleteReports(final List<ReportBean> list) {
        runTask(new Runnable() {
            @Override
            public void run() {
                DatabaseHandle database;
                List list2 = list;
                // A null or empty list, or no open database, returns before any transaction
                // starts.
                if (list2 == null || list2.isEmpty() || (database = ReportDB.this.getDatabase()) == null) {
                    return;
                }
                try {
                    SysDBDatabase sysDBDatabase = (SysDBDatabase) database;
                    sysDBDatabase.beginTransaction();
                    for (int i = 0; i < list.size(); i++) {
                        ReportBean reportBean = (ReportBean) list.get(i);
                        if (reportBean != null) {
                            // Each non-null bean queues its own DeleteReportTask for its id, and
                            // null entries are skipped.
                            ReportDB.this.runTask(new DeleteReportTask(ReportDB.this, reportBean.id), null);
                        }
                    }
                    sysDBDatabase.setTransactionSuccessful();
                } catch (Exception unused) {
                } catch (Throwable th) {
                    SysDBDatabase sysDBDatabase2 = (SysDBDatabase) database;
                    if (sysDBDatabase2 != null) {
                        sysDBDatabase2.endTransaction();
                    }
                    throw th;
                }
                // Reached after a normal run or a caught exception; the Throwable branch ends the
                // transaction itself and then rethrows.
                SysDBDatabase sysDBDatabase3 = (SysDBDatabase) database;
                if (sysDBDatabase3 != null) {
                    sysDBDatabase3.endTransaction();
                }
            }
        }, null);
    }

    public final void updateReportStatus(int status, List list) {
        // Every bean in the list gets the given status, inside one transaction; see
        // ReportStatusUpdater.
        runTask(new ReportStatusUpdater(this, list, status), null);
    }

    public final void deleteExpiredReports(long time) {
        runTask(new DeleteExpiredReportsTask(this, time), null);
    }

    @Override
    public final void init() {
        initDb(SdkConfig.getInstance().getContext());
    }

    @Override
    public final DbOpenCallback createOpenCallback() {
        return new DataServiceUtils();
    }

    @Override
    public final int getDBType(String dbFullName) {
        // A full name that contains the default file name, such as a path ending in
        // dx_sdk_statistics_report.db, maps to type 6; null and other names give -1.
        if (dbFullName != null && dbFullName.contains(getDefaultDBName())) {
            return 6;
        }
        return -1;
    }

    @Override
    public final String getDBPath(String dbName) {
        // Until DBManager is ready an empty path is returned. After that the path always uses the
        // default name and ignores dbName.
        if (!DBManager.getInstance().isReady()) {
            return "";
        }
        return DBPathUtils.getDbPath(this.appContext, getDefaultDBName());
    }
}
