package com.meituan.metrics.traffic.trace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved traffic traces: one database a report window (the last cold start, the start, ten minutes, a stay in
 * the background), each a table of saved counts by trace, key and time. A save adds its rows to each window; a
 * window's rows are deleted when the window starts again.
 */
public final class TraceSQLHelper {
    private static final String TAG = "TraceSQLHelper";
    private static final String TABLE = "trace";
    private static final TraceSQLHelper INSTANCE = new TraceSQLHelper();

    /** A report window and its database. */
    public enum DatabaseType {
        PROCESS, START, TEN_MIN, BACKGROUND;

        public String getDbName() {
            return "metrics_traffic_" + name().toLowerCase(Locale.US) + ".db";
        }
    }

    private final Map<DatabaseType, SQLiteOpenHelper> helpers = new EnumMap<>(DatabaseType.class);

    public static TraceSQLHelper getInstance() {
        return INSTANCE;
    }

    private synchronized SQLiteDatabase database(DatabaseType type) {
        SQLiteOpenHelper helper = helpers.get(type);
        if (helper == null) {
            helper = new SQLiteOpenHelper(Metrics.getInstance().getContext(), type.getDbName(), null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (trace TEXT, key TEXT, business TEXT, channel TEXT,"
                            + " enable_bg_play INTEGER, process TEXT, time INTEGER, total INTEGER, up INTEGER,"
                            + " down INTEGER, wifi INTEGER, mobile INTEGER, fg INTEGER, bg INTEGER, count INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helpers.put(type, helper);
        }
        return helper.getWritableDatabase();
    }

    /** Adds the rows to every window. */
    synchronized void insert(List<ContentValues> rows) {
        if (rows.isEmpty()) {
            return;
        }
        for (DatabaseType type : DatabaseType.values()) {
            try {
                SQLiteDatabase db = database(type);
                for (ContentValues row : rows) {
                    db.insert(TABLE, null, row);
                }
            } catch (Throwable e) {
                XLog.e(TAG, "insert", type, e.getLocalizedMessage());
            }
        }
    }

    /** A trace's rows in the window since startTime, summed by key, largest total first. */
    synchronized JSONArray sumByKey(DatabaseType type, String trace, String keyName, long startTime) {
        JSONArray result = new JSONArray();
        try (Cursor cursor = database(type).rawQuery("SELECT key, business, channel, MAX(enable_bg_play),"
                        + " SUM(total) AS t, SUM(up), SUM(down), SUM(wifi), SUM(mobile), SUM(fg), SUM(bg), SUM(count)"
                        + " FROM " + TABLE + " WHERE trace = ? AND time >= ? GROUP BY key ORDER BY t DESC",
                new String[]{trace, String.valueOf(startTime)})) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                row.put(keyName, cursor.getString(0));
                row.putOpt("business", cursor.getString(1));
                row.putOpt("channel", cursor.getString(2));
                row.put("enableBgPlay", cursor.getInt(3) == 1);
                row.put("total", cursor.getLong(4));
                row.put("upTotal", cursor.getLong(5));
                row.put("downTotal", cursor.getLong(6));
                row.put("wifiTotal", cursor.getLong(7));
                row.put("mobileTotal", cursor.getLong(8));
                row.put("foregroundTotal", cursor.getLong(9));
                row.put("backgroundTotal", cursor.getLong(10));
                row.put("count", cursor.getLong(11));
                result.put(row);
            }
        } catch (JSONException e) {
            XLog.e(TAG, "sumByKey", trace, e.getLocalizedMessage());
        }
        return result;
    }

    /** Empties a window (a new start, a new ten minutes, back in the foreground). */
    public synchronized void deleteAll(DatabaseType type, String date, String caller) {
        try {
            database(type).delete(TABLE, null, null);
            XLog.d(TAG, caller, "deleteAll", type, date);
        } catch (Throwable e) {
            XLog.e(TAG, caller, "deleteAll", type, e.getLocalizedMessage());
        }
    }

    /** Deletes a window's database (its report is switched off). */
    public synchronized void cleanDataBase(Context context, String dbName, String caller) {
        for (Map.Entry<DatabaseType, SQLiteOpenHelper> entry : helpers.entrySet()) {
            if (entry.getKey().getDbName().equals(dbName)) {
                entry.getValue().close();
                helpers.remove(entry.getKey());
                break;
            }
        }
        if (context != null && context.getDatabasePath(dbName).exists()) {
            context.deleteDatabase(dbName);
            XLog.d(TAG, caller, "cleanDataBase", dbName);
        }
    }

    /** Deletes each window's database that cannot be opened or read. */
    public void cleanCorruptedDatabase(Context context) {
        for (DatabaseType type : DatabaseType.values()) {
            try {
                synchronized (this) {
                    database(type).rawQuery("SELECT COUNT(*) FROM " + TABLE, null).close();
                }
            } catch (Throwable e) {
                XLog.e(TAG, "cleanCorruptedDatabase", type, e.getLocalizedMessage());
                cleanDataBase(context, type.getDbName(), "cleanCorruptedDatabase");
            }
        }
    }
}
