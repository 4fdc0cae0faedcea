package com.sankuai.xm.im.cache;

import android.os.SystemClock;

import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DBConfig;
import com.sankuai.xm.base.db.DBManager;
import com.sankuai.xm.base.db.DBPathUtils;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.db.DbOpenCallback;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.cache.bean.DBSyncRead;
import com.sankuai.xm.im.cache.bean.GroupDBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.cache.bean.PubDBMessage;
import com.sankuai.xm.im.session.entry.SessionStamp;
import com.sankuai.xm.log.Logger2;

/**
 * Proxy for the signed-in user's message database, "<uid>_message_db.db". Every read and write runs
 * on the proxy's database thread; tasks posted before the file is open are refused unless forced.
 */
public class DBProxy extends BaseDBProxy {
    public static final class InstanceHolder {
        public static final DBProxy instance = ServiceLocator2.getService(DBProxy.class);
    }

    public static DBProxy getInstance() {
        return InstanceHolder.instance;
    }

    public long uid;
    public volatile boolean ready;
    public final MessageCache messageCache = new MessageCache(this);
    public final SessionDao sessionDao = new SessionDao(this);
    public final SessionStampCache stampCache = new SessionStampCache(this);

    public final MessageCache getMessageDBProxy() {
        return messageCache;
    }

    /** The chats' stamps (table chat_stamp). */
    public final SessionStampCache getStampDao() {
        return stampCache;
    }

    public final SessionDao getSessionDao() {
        return sessionDao;
    }

    /** Opens the user's message database, "<uid>_message_db.db", on the database thread (OpenDbTask). */
    public final void open(long uid) {
        if (context == null) {
            init();
        }
        runTask(new OpenDbTask(this, uid, new TimedCallback(this, null, SystemClock.uptimeMillis())), null);
    }

    public static void setReady(DBProxy proxy, boolean ready) {
        proxy.ready = ready;
    }

    /** An open that succeeded with true leaves the proxy ready. */
    public static void markSuccess(DBProxy proxy, Boolean opened) {
        if (Boolean.TRUE.equals(opened)) {
            proxy.ready = true;
        }
    }

    public static void reportDbError(String where, String error) {
        Logger2.error("DBProxy", "%s failed: %s", where, error);
    }

    @Override
    public final String getDBName() {
        return uid + "_message_db.db";
    }

    @Override
    public final String getDefaultDBName() {
        return "0_message_db.db";
    }

    @Override
    public final void initManagers() {
    }

    @Override
    public final void init() {
        initDatabase(SdkConfig.getInstance().getContext(), withVersion(new DBConfig(1, createOpenCallback()), 2), getDBName(), false);
    }

    private static DBConfig withVersion(DBConfig config, int version) {
        config.setVersion(version);
        return config;
    }

    public final void openDb(String dbName, Callback<Boolean> callback) {
        openDatabase(dbName, callback);
    }

    @Override
    public final void onDatabaseOpened(DatabaseHandle handle) {
        ready = true;
    }

    @Override
    public final void onDatabaseClosed() {
        ready = false;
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
                TinyOrmMapper.getInstance().createTable(db, SessionStamp.class);
                TinyOrmMapper.getInstance().createTable(db, DBSyncRead.class);
                TinyOrmMapper.getInstance().createTable(db, PersonalDBMessage.class);
                TinyOrmMapper.getInstance().createTable(db, GroupDBMessage.class);
                TinyOrmMapper.getInstance().createTable(db, PubDBMessage.class);
                TinyOrmMapper.getInstance().createTable(db, DBSession.class);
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
        return dbFullName != null && dbFullName.endsWith("_message_db.db") ? 1 : -1;
    }

    /** Queues the task when the database is ready; otherwise the callback hears the refusal. */
    public final void postTask(Runnable task, Callback<?> callback) {
        postTaskWithFlag(task, false, callback);
    }

    /** force queues the task even while the database is not ready (for clean-ups). */
    public final void postTaskWithFlag(Runnable task, boolean force) {
        postTaskWithFlag(task, force, null);
    }

    private void postTaskWithFlag(Runnable task, boolean force, Callback<?> callback) {
        if (!ready && !force) {
            if (callback != null) {
                callback.onFailure(-1, "db not ready: " + getDBName());
            }
            return;
        }
        runTask(task, callback);
    }
}
