package com.sankuai.xm.imextra.db;

import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DBConfig;
import com.sankuai.xm.base.db.DBManager;
import com.sankuai.xm.base.db.DBPathUtils;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.db.DbOpenCallback;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.imextra.impl.sessionpresent.db.DBSessionMsgSpecialTag;

/**
 * Proxy for the user's IM extras database, "<uid>_imextra_db.db", which holds the messages' special
 * tags ("chat_msg_tag"). execute runs a task on the database thread and returns when it is done.
 */
public class IMExtraDBProxy extends BaseDBProxy {
    public long uid;

    @Override
    public final String getDBName() {
        return uid + "_imextra_db.db";
    }

    @Override
    public final String getDefaultDBName() {
        return "0_imextra_db.db";
    }

    @Override
    public final void initManagers() {
    }

    @Override
    public final void init() {
        initDatabase(SdkConfig.getInstance().getContext(), new DBConfig(3, createOpenCallback()), getDBName(), false);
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
                TinyOrmMapper.getInstance().createTable(db, DBSessionMsgSpecialTag.class);
            }

            @Override
            public void onUpgrade(DatabaseHandle db, int oldVersion, int newVersion) {
                onCreate(db);
            }

            @Override
            public void onDowngrade(DatabaseHandle db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public final int getDBType(String dbFullName) {
        return dbFullName != null && dbFullName.endsWith("_imextra_db.db") ? 3 : -1;
    }

    public final void execute(Runnable task) {
        runTaskSync(task);
    }
}
