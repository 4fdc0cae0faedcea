package com.sankuai.xm.base.systemdb;

import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.sankuai.xm.base.db.DBCorruptException;
import com.sankuai.xm.base.db.DBErrorListener;
import com.sankuai.xm.base.db.DBException;

/**
 * Turns SQLite failures into DBException (DBCorruptException for a corrupt file) and tells the
 * listener; on corruption Android's default handler first deletes the damaged file.
 */
public final class SysDBOpenHelper implements DatabaseErrorHandler {
    public static volatile DBErrorListener listener;
    private final DatabaseErrorHandler fallback = new DefaultDatabaseErrorHandler();

    public static DBException wrapException(RuntimeException e) {
        DBException error = e instanceof DBException ? (DBException) e
                : e instanceof SQLiteDatabaseCorruptException ? new DBCorruptException(e)
                : new DBException(e);
        DBErrorListener l = listener;
        if (l != null) {
            l.onError(error);
        }
        return error;
    }

    @Override
    public void onCorruption(SQLiteDatabase db) {
        fallback.onCorruption(db);
        DBErrorListener l = listener;
        if (l != null) {
            l.onError(new DBCorruptException(new SQLiteDatabaseCorruptException(db.getPath())));
        }
    }
}
