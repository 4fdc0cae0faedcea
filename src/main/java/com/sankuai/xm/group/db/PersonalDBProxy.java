package com.sankuai.xm.group.db;

import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DBConfig;
import com.sankuai.xm.base.db.DBManager;
import com.sankuai.xm.base.db.DBPathUtils;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.db.DbOpenCallback;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;

/**
 * Proxy for the user's personal database, "<uid>_personal_db.db" (group members, permits and the
 * messages that mention the user). A new uid switches the proxy to that user's file.
 */
public class PersonalDBProxy extends BaseDBProxy {
    public long uid;

    public final String buildDatabaseName(long uid) {
        return uid + "_personal_db.db";
    }

    /** Closes the open file and opens the named one. */
    public final void switchDatabase(String dbName, Callback<Boolean> callback) {
        openDatabase(dbName, callback);
    }

    /** Queues the task on the database thread; a failure reaches the callback, if one is given. */
    public final void runAsync(Runnable task, Callback<?> callback) {
        runTask(task, callback);
    }

    @Override
    public final String getDBName() {
        return buildDatabaseName(uid);
    }

    @Override
    public final String getDefaultDBName() {
        return buildDatabaseName(0L);
    }

    @Override
    public final void initManagers() {
    }

    @Override
    public final void init() {
        initDatabase(SdkConfig.getInstance().getContext(), new DBConfig(4, createOpenCallback()), getDBName(), false);
    }

    @Override
    public final void onDatabaseOpened(DatabaseHandle handle) {
    }

    @Override
    public final void onDatabaseClosed() {
    }

    @Override
    public final String getDBPath(String dbName) {
        return DBManager.getInstance().isReady() ? DBPathUtils.getDbPath(context, dbName) : "";
    }

    @Override
    public final DbOpenCallback createOpenCallback() {
        return new DbOpenCallback() {
            @Override
            public void onCreate(DatabaseHandle db) {
                TinyOrmMapper.getInstance().createTable(db, AtMeInfo.class);
            }

            @Override
            public void onUpgrade(DatabaseHandle db, int oldVersion, int newVersion) {
            }

            @Override
            public void onDowngrade(DatabaseHandle db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public final int getDBType(String dbFullName) {
        return dbFullName != null && dbFullName.endsWith("_personal_db.db") ? 4 : -1;
    }
}
