package com.sankuai.xm.base.db;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.systemdb.SysDBHelper;
import com.sankuai.xm.base.systemdb.SysDBOpenHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One SDK database file: opened through SysDBHelper with the subclass's DBConfig, and every read and
 * write run in order on the proxy's own database thread.
 */
public abstract class BaseDBProxy {
    public Context context;
    public DBConfig config;
    public volatile DatabaseHandle database;
    private final ExecutorService dbThread = Executors.newSingleThreadExecutor();
    private volatile Thread dbThreadRef;

    /** A step that runs on the proxy's database thread (see runTask). */
    public abstract static class Task implements Runnable {
    }

    public abstract String getDBName();

    public abstract String getDefaultDBName();

    public abstract void initManagers();

    public abstract void init();

    public abstract void onDatabaseOpened(DatabaseHandle handle);

    public abstract void onDatabaseClosed();

    public abstract String getDBPath(String dbName);

    public abstract DbOpenCallback createOpenCallback();

    public abstract int getDBType(String dbFullName);

    public final void initDatabase(Context context, DBConfig config, String dbName, boolean open) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        initManagers();
        if (open) {
            openDatabase(dbName, null);
        }
    }

    /**
     * Opens the file on the database thread, at once when called there (so the tasks queued behind the
     * caller find it open); the callback hears true once it is open, or a failure when no path can be
     * built yet or SQLite refuses the file.
     */
    public final void openDatabase(final String dbName, final Callback<Boolean> callback) {
        Runnable open = new Runnable() {
            @Override
            public void run() {
                String path = getDBPath(dbName);
                if (TextUtils.isEmpty(path)) {
                    if (callback != null) {
                        callback.onFailure(-1, "db not ready: " + dbName);
                    }
                    return;
                }
                closeDatabase();
                SysDBHelper helper = new SysDBHelper(dbName, context, path, config.version, config.openCallback, new SysDBOpenHelper());
                SysDBDatabase handle = new SysDBDatabase();
                handle.setDatabase(helper.getWritableDatabase());
                database = handle;
                onDatabaseOpened(handle);
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        };
        if (Thread.currentThread() == dbThreadRef) {
            runReportingFailure(open, callback);
        } else {
            runTask(open, callback);
        }
    }

    public final void closeDatabase() {
        DatabaseHandle handle = database;
        if (handle != null) {
            database = null;
            handle.closeDatabase();
            onDatabaseClosed();
        }
    }

    public final DatabaseHandle getDatabase() {
        return database;
    }

    /**
     * Queues the task on the database thread; a task that throws reports the failure to the
     * callback, if one is given.
     */
    public final void runTask(final Runnable task, final Callback<?> callback) {
        dbThread.execute(new Runnable() {
            @Override
            public void run() {
                dbThreadRef = Thread.currentThread();
                runReportingFailure(task, callback);
            }
        });
    }

    /** Runs the task; a failure goes to the callback, or is thrown on when there is none. */
    private static void runReportingFailure(Runnable task, Callback<?> callback) {
        try {
            task.run();
        } catch (RuntimeException e) {
            if (callback == null) {
                throw e;
            }
            callback.onFailure(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Runs the task on the database thread and waits for it; on that thread it runs at once. */
    public final void runTaskSync(final Runnable task) {
        if (Thread.currentThread() == dbThreadRef) {
            task.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        runTask(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    done.countDown();
                }
            }
        }, null);
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void beginTransaction(DatabaseHandle handle) {
        if (handle != null) {
            handle.beginTransaction();
        }
    }

    public static void setTransactionSuccessful(DatabaseHandle handle) {
        if (handle != null) {
            handle.setTransactionSuccessful();
        }
    }

    public static void endTransaction(DatabaseHandle handle) {
        if (handle != null) {
            handle.endTransaction();
        }
    }
}
