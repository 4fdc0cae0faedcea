/*
 * Stores per-process daily background time totals in one SQLite table and reads them back as
 * BatteryRecord objects. Callers get the shared helper through getInstance. Every write goes
 * through buildValues, which pins businessName to "default", so the composite primary key leaves
 * one row per process name and date string. A new row must be added with insertRecord and later
 * changed with updateRecord, because an insert with an existing key fails; queryRecord tells which
 * case applies. Each read, write and delete method catches its own exceptions, logs them, and
 * returns -1, null, an empty value or nothing instead of throwing.
 */
package com.sankuai.battery.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.utils.XLog;

import java.util.ArrayList;

/**
 * DBhelper 执行SQL语句
 */
public final class BatteryDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "BatteryDBHelper";
    /**
     * Shared helper created lazily by getInstance. It is volatile so that, under the
     * double-checked locking there, a thread that sees it non-null also sees a fully constructed
     * object.
     */
    public static volatile BatteryDBHelper instance = null;
    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on the next open, which discards all
     * stored rows.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "battery.db";
    private static final String TABLE_NAME = "battery";

    public BatteryDBHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        //必须通过super 调用父类当中的构造函数
        super(context, name, cursorFactory, version);
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two helpers. Only the first caller's context is used; later contexts are
     * ignored.
     */
    public static BatteryDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryDBHelper.class) {
                if (instance == null) {
                    instance = new BatteryDBHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        XLog.i(TAG, "onCreate 数据库初始化");
        // The primary key allows one row per date, businessName and processName, so a second
        // insert with the same three values violates it. The three times are stored as INTEGER.
        String sql = "CREATE TABLE " + TABLE_NAME + "(" +
                "processName TEXT," +
                "businessName TEXT," +
                "date TEXT," +
                "bgLongActivityProcessTime INTEGER," +
                "bgSleepProcessTime INTEGER," +
                "bgFreezeProcessTime INTEGER," +
                "PRIMARY KEY(date,businessName,processName))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table and recreates it with the same schema, so every stored
        // record is lost rather than migrated.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(" +
                "processName TEXT," +
                "businessName TEXT," +
                "date TEXT," +
                "bgLongActivityProcessTime INTEGER," +
                "bgSleepProcessTime INTEGER," +
                "bgFreezeProcessTime INTEGER," +
                "PRIMARY KEY(date,businessName,processName))");
    }


    /**
     * 存储耗电数据
     */
    public long insertRecord(long longActivityProcessTime, long sleepProcessTime, String processName, String time, long freezeProcessTime) {
        try {
            ContentValues contentValues = buildValues(longActivityProcessTime, sleepProcessTime, processName, time, freezeProcessTime);
            // Returns the new row ID. It returns -1 when SQLite rejects the row, such as when a
            // row for the same process and date already exists, or when an exception is caught
            // below.
            return getWritableDatabase().insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            Logan.w("BatteryDBInsertException:" + e.getMessage(), 3);
            return -1;
        }
    }

    /**
     * 更新耗电数据
     */
    public long updateRecord(long longActivityProcessTime, long sleepProcessTime, String processName, String time, long freezeProcessTime) {
        try {
            // The arguments follow the order of the placeholders in the where clause below:
            // process name, then the fixed business name, then date.
            String[] whereArgs = new String[]{processName, "default", time};
            ContentValues contentValues = buildValues(longActivityProcessTime, sleepProcessTime, processName, time, freezeProcessTime);
            // Returns the number of rows changed, and 0 when no row for this process and date
            // exists yet, so this never creates a record. A return of -1 means an exception was
            // caught.
            return getWritableDatabase().update(TABLE_NAME, contentValues, "processName =? AND businessName =? AND date= ?", whereArgs);
        } catch (Exception e) {
            Logan.w("BatteryDBInsertException:" + e.getMessage(), 3);
            return -1;
        }
    }

    /**
     * 拿值存中间容器
     */
    public static ContentValues buildValues(long bgLongActivityProcessTime, long bgSleepProcessTime, String processName, String time, long bgFreezeProcessTime) {
        // The argument order differs from the column order: the long-activity and sleep times come
        // first and the freeze time last. businessName is always written as "default", which the
        // update and query filters rely on to match.
        ContentValues contentValues = new ContentValues();
        contentValues.put("processName", processName);
        contentValues.put("businessName", "default");
        contentValues.put("date", time);
        contentValues.put("bgLongActivityProcessTime", bgLongActivityProcessTime);
        contentValues.put("bgSleepProcessTime", bgSleepProcessTime);
        contentValues.put("bgFreezeProcessTime", bgFreezeProcessTime);
        return contentValues;
    }

    /**
     * Accepts null and an already closed cursor, so finally blocks can call it whether or not the
     * query succeeded.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * 通过date与processName 查询一条记录
     */
    public BatteryRecord queryRecord(String processName, String time) {
        Cursor cursor = null;

        try {
            String selection = "processName =? AND businessName =? AND date= ?";
            String[] selectionArgs = new String[]{processName, "default", time};
            // Reads also use getWritableDatabase. Only the first matching row is read, and the
            // primary key allows at most one.
            cursor = getWritableDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                BatteryRecord record = new BatteryRecord();
                record.setProcessName(cursor.getString(cursor.getColumnIndex("processName")));
                record.setBusinessName(cursor.getString(cursor.getColumnIndex("businessName")));
                record.setFreezeProcessTime(cursor.getLong(cursor.getColumnIndex("bgFreezeProcessTime")));
                record.setSleepProcessTime(cursor.getLong(cursor.getColumnIndex("bgSleepProcessTime")));
                record.setLongActivityProcessTime(cursor.getLong(cursor.getColumnIndex("bgLongActivityProcessTime")));
                // The finally block still closes the cursor after this return value is built, so
                // the record holds copied values. The date column is not copied because
                // BatteryRecord has no field for it.
                return record;
            }
        } catch (Exception e) {
            Logan.w("BatteryDBQueryException:" + e.getMessage(), 3);
        } finally {
            closeCursor(cursor);
        }
        // Reached when no row matches or when the query threw, so null stands for either case.
        return null;
    }

    /**
     * 根据date 查询批量数据
     */
    public ArrayList<BatteryRecord> queryByDate(String time) {
        ArrayList<BatteryRecord> batteryRecords = new ArrayList<>();
        // A null or empty date returns an empty list without touching the database.
        if (TextUtils.isEmpty(time)) {
            return batteryRecords;
        }
        Cursor cursor = null;
        try {
            String selection = "date= ?";
            String[] selectionArgs = new String[]{time};
            cursor = getWritableDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, null, null);
            //确保cursor不为空，而且第一行有数据
            if (cursor != null && cursor.moveToFirst()) {
                // A do-while is used because moveToFirst has already positioned the cursor on the
                // first row; a plain while on moveToNext would skip that row.
                do {
                    BatteryRecord record = new BatteryRecord();
                    record.setProcessName(cursor.getString(cursor.getColumnIndex("processName")));
                    record.setBusinessName(cursor.getString(cursor.getColumnIndex("businessName")));
                    record.setFreezeProcessTime(cursor.getLong(cursor.getColumnIndex("bgFreezeProcessTime")));
                    record.setSleepProcessTime(cursor.getLong(cursor.getColumnIndex("bgSleepProcessTime")));
                    record.setLongActivityProcessTime(cursor.getLong(cursor.getColumnIndex("bgLongActivityProcessTime")));
                    batteryRecords.add(record);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // If reading fails midway, rows already added stay in the returned list, so the result
            // can be partial.
            Logan.w("BatteryDBUpDateException:" + e.getMessage(), 3);
        } finally {
            closeCursor(cursor);
        }
        return batteryRecords;
    }

    /**
     * 删除某一天的所有数据
     */
    public void deleteByDate(String time) {
        try {
            String whereClause = "date = ?";
            String[] whereArgs = new String[]{time};
            // Rows for other dates are kept. The row count returned by delete is ignored, so the
            // success log below is written even when no row matched.
            getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
            XLog.i(TAG, "deleteDataByDate 删除成功");
        } catch (Exception e) {
            Logan.w("BatteryDBDeleteException:" + e.getMessage(), 3);
        }
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        try {
            // A null where clause removes every row but keeps the table.
            getWritableDatabase().delete(TABLE_NAME, null, null);
            XLog.i(TAG, "deleteData 删除成功");
        } catch (Exception e) {
            Logan.w("BatteryDBDeleteException:" + e.getMessage(), 3);
        }
    }

    /**
     * 查询数据库中的最大时间（最新时间）
     */
    public String queryMaxDate() {
        Cursor cursor = null;
        String maxTime = "";
        try {
            // Dates are compared as text, so the last row after an ascending sort holds the
            // greatest string. This is the latest day only when every date string uses one
            // zero-padded, most-significant-first format.
            String orderBy = "date ASC";
            cursor = getWritableDatabase().query(TABLE_NAME, null, null, null, null, null, orderBy, null);
            if (cursor != null && cursor.moveToLast()) {
                maxTime = cursor.getString(cursor.getColumnIndex("date"));
            }
        } catch (Exception e) {
            XLog.i(TAG, "getMaxDate error:", e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        // Returns an empty string when the table is empty or the query failed.
        return maxTime;
    }
}
