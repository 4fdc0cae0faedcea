/*
 * Keeps pending statistics log strings in a SQLite table named statistics, with an id column and a
 * log column, and gets its database from dbHelper. Adding to a table that already has 15 rows
 * first deletes the row the query returns first. All three methods are synchronized on the
 * instance, open the database, and close it before returning. They log exceptions and never throw.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class StatisticsStore {

    public final Item dbHelper;
    private static final int MAX_STATISTIC_SIZE = 15;

    public StatisticsStore(Context context) {
        dbHelper = new Item(context);
    }

    /**
     * 将上报标点信息写入到数据库
     *
     * @param log 上报标点信息
     */
    public final synchronized void addStatistic(String log) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM statistics", null);
            // With 15 rows present, one row is deleted and the insert then brings the count back
            // to 15. The delete runs outside the insert's transaction.
            if (cursor.getCount() >= MAX_STATISTIC_SIZE && cursor.moveToFirst()) {
                db.delete("statistics", "id = ?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("id")))});
            }
            db.beginTransaction();
            // Because there is no column list, the values must match the table's column count. The
            // null id lets SQLite assign one.
            db.execSQL("INSERT INTO statistics VALUES(null, ?)", new Object[]{log});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            PushLogger.logNetworkTagged("k", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                // Ending the transaction and closing the database each have their own catch, so a
                // failure in the first still lets close run.
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    PushLogger.logNetworkTagged("k", e.toString());
                }
                try {
                    db.close();
                } catch (Exception e) {
                    PushLogger.logNetworkTagged("k", e.toString());
                }
            }
        }
    }

    /**
     * 获取上报标点信息
     */
    public final synchronized ArrayList<String> getLogs() {
        ArrayList<String> logs = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM statistics", null);
            // Rows come back in whatever order SQLite returns them, because the query has no ORDER
            // BY.
            while (cursor.moveToNext()) {
                logs.add(cursor.getString(cursor.getColumnIndex("log")));
            }
        } catch (Exception e) {
            PushLogger.logNetworkTagged("k", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // On any failure this returns the rows read so far, possibly an empty list. It never
        // returns null.
        return logs;
    }

    /**
     * 删除上报信息
     */
    public final synchronized void clearLogs() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM statistics", null);
            // Deletes the rows one at a time by id while iterating the cursor.
            while (cursor.moveToNext()) {
                db.delete("statistics", "id = ?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("id")))});
            }
        } catch (Exception e) {
            PushLogger.logNetworkTagged("k", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
