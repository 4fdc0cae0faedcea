package com.meituan.banma.monitor.report.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The DaBai metrics waiting to be reported, one row a metric with its JSON, in the table dabai of ChannelDBHelper.
 */
public class DaBaiDao {
    private static final String TAG = "DaBaiDao";
    public static final String TABLE_NAME = "dabai";
    private static final DaBaiDao INSTANCE = new DaBaiDao();

    public static DaBaiDao getInstance() {
        return INSTANCE;
    }

    public static void createTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
        } catch (SQLException e) {
            LogUtils.et(TAG, e);
        }
    }

    public void insert(DaBaiBean bean) {
        try {
            ContentValues values = new ContentValues();
            values.put("json", new Gson().toJson(bean));
            ChannelDBHelper.getInstance().getWritableDatabase().insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            LogUtils.et(TAG, e);
        }
    }

    public List<DaBaiBean> getLimit(int limitCount) {
        List<DaBaiBean> beans = new ArrayList<>();
        if (limitCount <= 0) {
            return beans;
        }
        try (Cursor cursor = ChannelDBHelper.getInstance().getWritableDatabase().query(TABLE_NAME, null, null, null,
                null, null, "id", String.valueOf(limitCount))) {
            while (cursor.moveToNext()) {
                try {
                    DaBaiBean bean = new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("json")), DaBaiBean.class);
                    bean.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    beans.add(bean);
                } catch (Exception e) {
                    LogUtils.et(TAG, e);
                }
            }
        } catch (Exception e) {
            LogUtils.et(TAG, e);
        }
        return beans;
    }

    public void deleteByIds(List<Long> ids) {
        for (Long id : ids) {
            try {
                ChannelDBHelper.getInstance().getWritableDatabase().delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
            } catch (Exception e) {
                LogUtils.et(TAG, e);
            }
        }
    }
}
