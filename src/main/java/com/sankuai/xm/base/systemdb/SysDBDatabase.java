/*
 * Wraps an Android SQLiteDatabase behind the DatabaseHandle interface, so callers work through one
 * handle whose database can be attached, opened, detached or closed. Each operation first checks
 * that a database is attached. If none is, it returns quietly with a neutral value: -1 for row
 * counts and ids, null for cursors, false for flags, or an empty path. A RuntimeException from
 * SQLite is passed to SysDBOpenHelper.wrapException, and whatever that returns is thrown.
 * Transactions follow the SQLite order of beginTransaction, setTransactionSuccessful and
 * endTransaction, each forwarded directly.
 */
package com.sankuai.xm.base.systemdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.xm.base.db.DatabaseHandle;

public class SysDBDatabase implements DatabaseHandle {

    /**
     * Null until setDatabase or openDatabase runs, and null again after clearDatabase. Every
     * method checks it first.
     */
    public SQLiteDatabase database;

    public final void setDatabase(final SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * With no database attached this returns without starting anything. A later
     * setTransactionSuccessful and endTransaction then also do nothing, as long as the handle
     * stays detached.
     */
    public final void beginTransaction() {
        try {
            if (this.database == null) {
                return;
            }
            this.database.beginTransaction();
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    /**
     * Starts an immediate-mode transaction in SQLite rather than an exclusive one.
     */
    public final void beginTransactionNonExclusive() {
        try {
            if (this.database == null) {
                return;
            }
            this.database.beginTransactionNonExclusive();
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    /**
     * Closes the underlying database but keeps the reference, so isAttached stays true while
     * isOpen turns false.
     */
    public final void closeDatabase() {
        try {
            if (this.database == null) {
                return;
            }
            this.database.close();
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    /**
     * Returns the number of rows deleted, or -1 when detached, so a caller can tell the detached
     * case from a count of 0.
     */
    public final int deleteRows(final String table, final String whereClause, final String[] whereArgs) {
        try {
            if (this.database == null) {
                return -1;
            }
            return this.database.delete(table, whereClause, whereArgs);
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    /**
     * Drops the reference without closing it. closeDatabase must run first if the connection
     * should be released.
     */
    public final void clearDatabase() {
        this.database = null;
    }

    public final void disableWal() {
        try {
            if (this.database == null) {
                return;
            }
            this.database.disableWriteAheadLogging();
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    public final void endTransaction() {
        try {
            if (this.database == null) {
                return;
            }
            this.database.endTransaction();
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    public final void execSql(final String execSql) {
        try {
            if (this.database == null) {
                return;
            }
            this.database.execSQL(execSql);
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    /**
     * An empty string means no database is attached.
     */
    public final String getPath() {
        try {
            if (this.database == null) {
                return "";
            }
            return this.database.getPath();
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    public final boolean inTransaction() {
        try {
            if (this.database == null) {
                return false;
            }
            return this.database.inTransaction();
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    public final long insertRow(final String table, final ContentValues values) {
        try {
            if (this.database == null) {
                return -1;
            }
            // CONFLICT_REPLACE deletes any row that clashes on a unique or primary key before
            // inserting the new one, so the call acts as an upsert. It returns the new row id, or
            // -1 on failure or when detached.
            return this.database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    /**
     * Checks only for a reference, not whether it is open, so a closed database still counts as
     * attached.
     */
    public final boolean isAttached() {
        return this.database != null;
    }

    public final boolean isOpen() {
        try {
            if (this.database == null) {
                return false;
            }
            return this.database.isOpen();
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    public final boolean isReadOnly() {
        try {
            if (this.database == null) {
                return false;
            }
            return this.database.isReadOnly();
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    public final void openDatabase(final String path) {
        try {
            // Flags 0 is SQLiteDatabase.OPEN_READWRITE without CREATE_IF_NECESSARY, so a missing
            // file fails here and the wrapped exception is thrown. On success this replaces any
            // attached database without closing it.
            this.database = SQLiteDatabase.openDatabase(path, null, 0);
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    /**
     * Passes null columns, so every column is returned, with no grouping. The parameter order puts
     * orderBy before selectionArgs, unlike queryColumns.
     */
    public final Cursor queryTable(final String table, final String selection, final String orderBy, final String[] selectionArgs) {
        try {
            if (this.database == null) {
                return null;
            }
            return this.database.query(table, null, selection, selectionArgs, null, null, orderBy);
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    public final Cursor queryColumns(final String table, final String[] columns, final String selection, final String[] selectionArgs, final String orderBy, final String limit) {
        try {
            if (this.database == null) {
                return null;
            }
            // limit is a SQL LIMIT clause string such as "10"; null means no limit.
            return this.database.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    public final Cursor rawQuery(final String sql, final String[] selectionArgs) {
        try {
            if (this.database == null) {
                return null;
            }
            return this.database.rawQuery(sql, selectionArgs);
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    public final void setTransactionSuccessful() {
        try {
            if (this.database == null) {
                return;
            }
            this.database.setTransactionSuccessful();
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }

    /**
     * Returns the number of rows changed, or -1 when detached.
     */
    public final int updateRows(final String table, final ContentValues values, final String whereClause, final String[] whereArgs) {
        try {
            if (this.database == null) {
                return -1;
            }
            return this.database.update(table, values, whereClause, whereArgs);
        } catch (RuntimeException re) {
            throw SysDBOpenHelper.wrapException(re);
        }
    }
}
