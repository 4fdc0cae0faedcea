/*
 * Stores GearsInfo records in the SQLite table MTLocationTableV2 and reads them back. Each record
 * holds encrypted WIFI, CELL and LOC strings plus TIME, GEOHASH and WIFI_TYPE. Database operations
 * create LocationDbHelper lazily, open a writable database, and close it when done, so the
 * connection is reopened for each operation. loadAllGearsInfo first runs cleanOverdueRecords,
 * which clears the table when the data version differs from the local version and otherwise trims
 * row counts and drops overdue rows. It then decrypts every row into a wifi list or a GPS-geo list
 * for the callback. addGeoInfo inserts one record and reports the result.
 */
package com.meituan.android.common.locate.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;
import com.meituan.android.common.locate.reporter.LocationPrefs;
import com.meituan.android.common.locate.util.EncryptUtils2;
import com.meituan.android.common.locate.util.LocateSharedPreferences;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class LocationDbManager {

    /**
     * Static, so every constructor call overwrites it for all instances; it caps the rows that
     * have a WIFI value.
     */
    public static int maxRecordCount = 100;
    /**
     * Caps the rows whose WIFI column is null, which are the GPS-geo records.
     */
    public static int keepRecordCount = 30;

    private final Context context;
    // 管理数据库
    private LocationDbHelper dbHelper;
    // Database对象，进行数据库操作
    private volatile SQLiteDatabase database;

    private String encryptString(String text) {
        // The key comes from Item and is normalized by EncryptUtils2 before use; decryptString
        // uses the same key.
        String encryptStrRe = EncryptUtils2.encrypt(text, EncryptUtils2.normalizeKey(Item.getInstance().getEncryptKey()));
        LogUtils.log("LocationDbManager encryptStrRe = " + encryptStrRe);
        return encryptStrRe;
    }

    private String decryptString(String text) {
        String decryptStrRe = EncryptUtils2.decrypt(text, EncryptUtils2.normalizeKey(Item.getInstance().getEncryptKey()));
        // Logs only the length of the result, or -1 when decryption gives null.
        LogUtils.log("LocationDbManager decryptStrRe length = " + (decryptStrRe == null ? -1 : decryptStrRe.length()));
        return decryptStrRe;
    }

    /**
     * 通过WIFI约束获取cursor.
     *
     * @param wifiConstraint
     *            WIFI 列的条件字符串
     * @return cursor，失败时为null
     */

    @WorkerThread
    public Cursor queryWifiCursor(String wifiConstraint) {
        Cursor cursor = null;
        try {
            if (dbHelper == null) {
                dbHelper = new LocationDbHelper(context);
            }
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            // wifiConstraint is appended right after the column name, so it must start with a
            // space. Example: " is not null" gives WIFI is not null. The caller must close the
            // returned cursor, which is null on any failure.
            cursor = database.query("MTLocationTableV2", null,
                    "WIFI" + wifiConstraint, null, null, null, null);
        } catch (Throwable e) {
            LogUtils.log("LocationDbManager queryTheCursor exception: "
                    + e.getMessage());
        }
        return cursor;
    }

    private ArrayList<GearsInfo> loadGearsInfo(ArrayList<GearsInfo> wifiNlpList, ArrayList<GearsInfo> gpsGeoNlpList) {
        Cursor cursor = null;
        try {
            cursor = queryAllCursor();
            if (cursor != null) {
                String wifi;
                String cell;
                String loc;
                // Reads columns by position: 1 to 3 are the encrypted WIFI, CELL and LOC strings;
                // 5 and 6 are the plain geohash and wifi type.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // A row that throws is logged and skipped, so one bad row does not stop the
                    // load.
                    try {
                        wifi = cursor.getString(1);
                        cell = cursor.getString(2);
                        loc = cursor.getString(3);
                        String geohash = cursor.getString(5);
                        String wifiType = cursor.getString(6);

                        GearsInfo gearsInfo = LocationCacheHelper.parseGearsInfo(decryptString(wifi), decryptString(cell), decryptString(loc));
                        if (gearsInfo != null) {
                            gearsInfo.setGeoHash(geohash);
                            gearsInfo.setWifiType(wifiType);
                            // Checks the raw WIFI column. addGeoInfo leaves it unset for GPS_GEO
                            // records, which is what marks a row as GPS-geo.
                            if (TextUtils.isEmpty(wifi)) {
                                gpsGeoNlpList.add(gearsInfo);
                            } else {
                                wifiNlpList.add(gearsInfo);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.log("LocationDbManager getInfoFromDB Exception: " + e.getMessage());
                    }
                    cursor.moveToNext();
                }
            } else return null;
        } catch (Exception e) {
            LogUtils.log("LocationDbManager getInfo failed: " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                // The database is closed here only when a cursor was obtained.
                try {
                    cursor.close();
                    closeDatabase();
                } catch (Throwable e) {
                }
            }
        }
        // Both lists are filled in place; the returned value is only wifiNlpList, or null on
        // failure.
        return wifiNlpList;
    }

    @WorkerThread
    private void cleanOverdueRecords() {
        int localDbVersion = getLocalDbVersion();
        int dataVersion = getDataVersion();
        // -1 means no local version is known, which skips the reset. Otherwise the local version
        // is saved as the data version after clearing, so the next call goes on to trimming.
        // Example: local 3 and stored 2 clears the table and stores 3.
        if (localDbVersion != -1 && localDbVersion != dataVersion) {
            clearTable();
            SharedPreferences sp = LocateSharedPreferences.getPrefs("db_data_version");
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {

                    editor.putInt("version", localDbVersion);
                    editor.apply();
                }
            }
            return;
        }
        // Row caps are applied first, then rows are checked for age.
        deleteExcessData(maxRecordCount, " is not null");
        deleteExcessData(keepRecordCount, " is null");
        // deleteExcessData has closed the database; queryAllCursor reopens it, and the deletes in
        // the loop use that connection until the finally block closes it.
        Cursor cursor = queryAllCursor();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        try {
                            long time = cursor.getLong(4);
                            boolean shouldDelete = LocationCacheHelper.isOverdue(time);
                            if (shouldDelete) {
                                // Deletes by TIME value, so every row with that same timestamp is
                                // removed at once.
                                database.delete("MTLocationTableV2", "TIME = ?", new String[]{String.valueOf(time)});
                            }
                        } catch (Exception e) {
                            LogUtils.log("LocationDbManager delete overdue Location error: " + e.getMessage());
                        }
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                LogUtils.log("LocationDbManager delete Location error: " + e.getMessage());
            } finally {
                cursor.close();
                closeDatabase();
            }
        }
    }

    public void trimExcessRecords() {
        // 保留最新maxRecordCount条记录
        deleteExcessData(maxRecordCount, " is not null");
        deleteExcessData(keepRecordCount, " is null");

    }

    @WorkerThread
    public void closeDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
                LogUtils.log("LocationDbManager db closed");
            }
        } catch (Throwable e) {
            LogUtils.log("Gears close database exception: " + e.getMessage());
        }
    }

    /**
     * 删除数据库中的多余数据，只保留retainCount条数据.
     *
     * @param retainCount 保留的记录数
     * @param className WIFI 列的条件字符串
     */
    @WorkerThread
    private void deleteExcessData(int retainCount, String className) {
        // Example: 130 matching rows with retainCount 100 moves to position 30, reads that row's
        // _id, and deletes every matching row with a smaller _id. That leaves the 100 rows from
        // that position on in cursor order.
        Cursor cursor = queryWifiCursor(className);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                if (count > retainCount) {
                    boolean skipResult = cursor.moveToPosition(count - retainCount);
                    if (!cursor.isAfterLast() && skipResult) {
                        int wifiId = cursor.getInt(0);
                        StringBuilder sb = new StringBuilder();
                        sb.setLength(0);
                        sb.append("DELETE FROM \"").append("MTLocationTableV2")
                                .append("\" WHERE ").append("WIFI")
                                .append(className).append(" AND _id < ").append(wifiId);
                        String deleteRecordsSQL = sb.toString();
                        database.execSQL(deleteRecordsSQL);
                    }
                }
            } catch (Exception e) {
                LogUtils.log("LocationDbManager deleteExcessData " + className + " error: " + e.getMessage());
            } finally {
                cursor.close();
                closeDatabase();
            }
        }
    }

    // 清理过期数据后加载数据库中的GearsInfo
    @WorkerThread
    public void loadAllGearsInfo(DbLoadCallback callback) {
        // Cleanup runs first so that cleared, excess or overdue rows are not loaded.
        cleanOverdueRecords();
        ArrayList<GearsInfo> wifiNlpList = new ArrayList<>();
        ArrayList<GearsInfo> gpsGeoNlpList = new ArrayList<>();
        loadGearsInfo(wifiNlpList, gpsGeoNlpList);
        if (callback != null) {
            // The callback is called even when loading failed, in which case the lists are empty
            // or only partly filled.
            callback.onGearsInfoLoaded(wifiNlpList, gpsGeoNlpList);
        }
    }

    // 将GearsInfo插入到数据库中.
    @WorkerThread
    public void addGeoInfo(GearsInfo info) {
        try {
            ContentValues cv = new ContentValues();
            MtLocation gps = info.getLocation();

            cv.clear();
            // gps geo nlp 不需要cell,wifi信息
            if (info.getGearsType() != GearsInfo.GearsType.GPS_GEO) {
                cv.put("WIFI", encryptString(LocationCacheHelper.serializeWifi(info)));
                cv.put("CELL", encryptString(LocationCacheHelper.serializeCell(info)));
            }

            cv.put("LOC", encryptString(LocationCacheHelper.serializeLocation(info.getLocation())));
            // TIME holds the location time as a string; cleanOverdueRecords reads it with getLong
            // and deletes rows whose value matches.
            cv.put("TIME", String.valueOf(gps.getTime()));
            cv.put("GEOHASH", info.getGeoHash());
            cv.put("WIFI_TYPE", info.getWifiType());

            if (dbHelper == null) {
                dbHelper = new LocationDbHelper(context);
            }
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            // Android's insert returns the new row id, or -1 on failure; either value is reported
            // with error "0".
            long insertResultId = database.insert("MTLocationTableV2", null, cv);
            reportInsertResult(insertResultId, info.getGearsType().getType(), "0");
            LogUtils.log("LocationDbManager addInfo success");
        } catch (Throwable e) {
            // -1001 marks a thrown exception, as distinct from insert returning -1.
            reportInsertResult(-1001, info.getGearsType().getType(), e.getLocalizedMessage());
            LogUtils.log("LocationDbManager addInfo exception :" + e.getMessage());
        } finally {
            closeDatabase();
        }
    }

    private void reportInsertResult(long insertResult, String gearType, String error) {
        // Nothing is reported unless GeoMatchConfig enables it.
        boolean enabled = GeoMatchConfig.getInstance(context).isEnableUpdateDbBabelReport();
        if (!enabled) return;
        ConcurrentHashMap<String, String> settings = new ConcurrentHashMap<>();
        settings.put("reportInsertResultTime", String.valueOf(System.currentTimeMillis()));
        settings.put("insertResult", String.valueOf(insertResult));
        settings.put("gearsType", gearType);
        // ConcurrentHashMap 不接受null值
        settings.put("error", String.valueOf(error));
        BabelReporter.report("maplocatesdksnapshot", settings);
    }

    public interface DbLoadCallback {
        void onGearsInfoLoaded(ArrayList<GearsInfo> wifiNlpList, ArrayList<GearsInfo> gpsGeoNlpList);
    }

    // construction function
    public LocationDbManager(Context context) {
        this.context = context;
        // Sets the shared static caps from GeoMatchConfig, overriding the defaults of 100 and 30.
        maxRecordCount = GeoMatchConfig.getInstance(context).getDbGearsRecordsLimit();
        keepRecordCount = GeoMatchConfig.getInstance(context).getDbGeoRecordsLimit();
    }

    /**
     * 查询所有的数据.
     * @return cursor
     */
    @WorkerThread
    private Cursor queryAllCursor() {
        Cursor cursor = null;
        try {
            if (dbHelper == null) {
                dbHelper = new LocationDbHelper(context);
            }
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            cursor = database.rawQuery("SELECT * FROM MTLocationTableV2", null);
        } catch (Throwable e) {
            LogUtils.log("LocationDbManager queryTheCursor exception: "
                    + e.getMessage());
        }
        return cursor;
    }

    @WorkerThread
    private void clearTable() {
        try {
            if (dbHelper == null) {
                dbHelper = new LocationDbHelper(context);
            }
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            database.delete("MTLocationTableV2", null, null);
        } catch (Throwable e) {
            LogUtils.log("LocationDbManager queryTheCursor exception: "
                    + e.getMessage());
        }
    }

    private int getLocalDbVersion() {
        // The local version lives in LocationPrefs, while the data version lives in
        // "db_data_version"; either reads as -1 when its preferences are unavailable.
        SharedPreferences sp = LocationPrefs.getPrefs();
        if (sp != null)
            return sp.getInt("local_db_version", -1);
        return -1;
    }
    private int getDataVersion() {
        SharedPreferences sp = LocateSharedPreferences.getPrefs("db_data_version");
        if (sp != null) {
            return sp.getInt("version", -1);
        } else {
            return -1;
        }
    }
}
