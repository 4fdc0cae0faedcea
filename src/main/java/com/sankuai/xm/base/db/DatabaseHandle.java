package com.sankuai.xm.base.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * An open SQLite database as the SDK's tables use it; SysDBDatabase is the one over Android's.
 */
public interface DatabaseHandle {
    void beginTransaction();
    void beginTransactionNonExclusive();
    void closeDatabase();
    int deleteRows(String table, String whereClause, String[] whereArgs);
    void clearDatabase();
    void disableWal();
    void endTransaction();
    void execSql(String execSql);
    String getPath();
    boolean inTransaction();
    long insertRow(String table, ContentValues values);
    boolean isAttached();
    boolean isOpen();
    boolean isReadOnly();
    void openDatabase(String path);
    Cursor queryTable(String table, String selection, String orderBy, String[] selectionArgs);
    Cursor queryColumns(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit);
    Cursor rawQuery(String sql, String[] selectionArgs);
    void setTransactionSuccessful();
    int updateRows(String table, ContentValues values, String whereClause, String[] whereArgs);
}
