package com.meituan.banma.monitor.report.channel.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.banma.monitor.BaseMonitorManager;

/**
 * The monitor's report cache (monitor_report.db): the ES table and the DaBai table, created together.
 */
public class ChannelDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "monitor_report.db";
    private static final int DB_VERSION = 1;
    private static volatile ChannelDBHelper instance;

    private ChannelDBHelper() {
        super(BaseMonitorManager.getApplication(), DB_NAME, null, DB_VERSION);
    }

    public static ChannelDBHelper getInstance() {
        if (instance == null) {
            synchronized (ChannelDBHelper.class) {
                if (instance == null) {
                    instance = new ChannelDBHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ESDao.createTable(db);
        DaBaiDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
