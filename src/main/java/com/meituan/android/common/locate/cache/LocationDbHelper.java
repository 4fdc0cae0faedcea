package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the locate SDK's geo record database (LocationDbManager). The table's columns stand in the order
 * LocationDbManager reads them by position: _id, WIFI, CELL, LOC, TIME, GEOHASH, WIFI_TYPE. The file name is chosen.
 */
public class LocationDbHelper extends SQLiteOpenHelper {

    public LocationDbHelper(Context context) {
        super(context, "mt_locate_geo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS MTLocationTableV2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, WIFI TEXT,"
                + " CELL TEXT, LOC TEXT, TIME TEXT, GEOHASH TEXT, WIFI_TYPE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
