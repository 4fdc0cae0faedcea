/*
 * Runs the move of stored data into per-name databases on whatever thread executes it. It copies
 * the manager's database states under the manager's lock. At the first entry not in state 2, it
 * checks the shared atomic migrate state and writes the stored migrate version back to shared
 * preferences. Unless the manager reports the preference data already moved, it then calls
 * migrateDataByDBName. Whatever the outcome, the finally block reports timing and result, sets
 * state 2, stores version 1 and fires the completion callback.
 */
package com.sankuai.xm.base.db;

import com.sankuai.xm.base.ElephantSharedPreference;
import com.sankuai.xm.base.sp.CIPSEditor;
import com.sankuai.xm.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DataMigrateTask implements Runnable {

    /**
     * Shared with other callers; its monitor guards dbStates and migrateListeners, and its
     * migrateState atomic is moved between 0, 1 and 2 below.
     */
    public final DBManager dbManager;

    /**
     * Passed unchanged to migrateDataByDBName.
     */
    public final boolean force;

    public DataMigrateTask(DBManager dbManager, boolean force) {
        this.dbManager = dbManager;
        this.force = force;
    }

    @Override
    public final void run() {
        // Copied under the lock so the loop below runs without holding the monitor while the
        // manager's map may change.
        HashMap<String, DBManager.DbState> dbStateMap = new HashMap<>();
        synchronized (dbManager) {
            dbStateMap.putAll(dbManager.dbStates);
        }
        if (dbStateMap.size() > 0) {
            for (Map.Entry<String, DBManager.DbState> entry : dbStateMap.entrySet()) {
                // Only the first entry not in state 2 is acted on, and every path inside returns,
                // so one run handles at most one migration. A compareAndSet whose new value is the
                // current value changes nothing and only tests whether the state equals 1.
                if (entry.getValue().state != 2) {
                    // a migration is already running
                    if (dbManager.migrateState.compareAndSet(1, dbManager.migrateState.get())) {
                        Logger2.warn("DBManager", "%s::startDataMigrateByDBName data migrating", "DBManager");
                        return;
                    }
                    //获取当前版本
                    if (dbManager.migrateVersion == -999) {
                        // The value -999 marks the version as not yet loaded; a missing preference
                        // key loads as -1.
                        dbManager.migrateVersion = ElephantSharedPreference.getSharedPreferences()
                                .getInt("dx_sdk_data_migrate_version", -1);
                    }
                    // The state is reset to 0 before the checks below, and the cached version is
                    // then written back, so a missing key becomes a stored -1.
                    dbManager.migrateState.getAndSet(0);
                    int migrateVersion = dbManager.migrateVersion;
                    CIPSEditor editor = (CIPSEditor) ElephantSharedPreference.getSharedPreferences().edit();
                    editor.putInt("dx_sdk_data_migrate_version", migrateVersion);
                    ElephantSharedPreference.apply(editor);

                    // 执行数据往DBName迁移的操作
                    Logger2.info("DBManager", "%s::dataMigrateByDBNameOnQueue sp migrate version:%d", "DBManager",
                            ElephantSharedPreference.getSharedPreferences().getInt("dx_sdk_data_migrate_version", -1));
                    if (dbManager.isSPDataMigrateFinish()) {
                        Logger2.info("DBManager", "%s::dataMigrateByDBNameOnQueue isSPDataMigrateFinish:true",
                                "DBManager");
                    } else {
                        // The state was just set to 0, so this test fails only if another thread
                        // set it to 1 or 2 in between; that case falls through to the warning
                        // below.
                        if (!dbManager.migrateState.compareAndSet(1, dbManager.migrateState.get())
                                && !dbManager.migrateState.compareAndSet(2, dbManager.migrateState.get())) {
                            long startTime = System.currentTimeMillis();
                            boolean success = true;
                            try {
                                Logger2.info("DBManager", "%s::dataMigrateByDBNameOnQueue start", "DBManager");
                                dbManager.migrateState.getAndSet(1);
                                ArrayList<DBManager.MigrateListener> listeners;
                                synchronized (dbManager) {
                                    listeners = new ArrayList<>();
                                    listeners.addAll(dbManager.migrateListeners);
                                }
                                // listeners are only required to be non-null here
                                for (DBManager.MigrateListener listener : listeners) {
                                    // A null element throws NullPointerException here, which the
                                    // catch turns into a failed run before any data moves.
                                    listener.getClass();
                                }
                                success = dbManager.migrateDataByDBName(force);
                                dbManager.migrateState.getAndSet(2);
                                CIPSEditor migrateEditor = (CIPSEditor) ElephantSharedPreference.getSharedPreferences().edit();
                                migrateEditor.putInt("dx_sdk_data_migrate_version", 1);
                                ElephantSharedPreference.apply(migrateEditor);
                                dbManager.migrateFinish = Boolean.TRUE;
                                // Called whenever the steps above complete without throwing,
                                // whatever value success holds.
                                dbManager.onMigrateSucceeded();
                            } catch (Throwable e) {
                                Logger2.error("DBManager", e);
                                success = false;
                            } finally {
                                Logger2.info("DBManager", "%s::dataMigrateByDBNameOnQueue end", "DBManager");
                                long cost = System.currentTimeMillis() - startTime;
                                // Example: a run starting at 1000 ms and ending at 1250 ms reports
                                // db_migrate_time 250. The result is 0 on success, and -1 if false
                                // was returned or anything threw.
                                dbManager.reportParams.put("db_migrate_time", cost);
                                dbManager.reportParams.put("db_migrate_result", success ? 0 : -1);
                                DBManager.reportMigrateResult(success);
                                // This runs on failure too, so after every attempt the state is 2,
                                // the stored version is 1 and migrateFinish is TRUE.
                                dbManager.migrateState.getAndSet(2);
                                CIPSEditor finishEditor = (CIPSEditor) ElephantSharedPreference.getSharedPreferences().edit();
                                finishEditor.putInt("dx_sdk_data_migrate_version", 1);
                                ElephantSharedPreference.apply(finishEditor);
                                dbManager.migrateFinish = Boolean.TRUE;
                                dbManager.onMigrateCompleted();
                            }
                            return;
                        }
                        Logger2.warn("DBManager",
                                "%s::dataMigrateByDBNameOnQueue repeat invoke mMigrateFinish:true", "DBManager");
                    }
                    return;
                }
            }
        }
        // Reached when the snapshot is empty or every entry is in state 2.
        Logger2.info("DBManager", "%s::startDataMigrateByDBName data migrate finish", "DBManager");
    }
}
