/*
 * Stores monitoring records in a local SQLite table named monitor and reads them back as ESBean
 * objects. Each insert turns an ESData into JSON with Gson, encrypts it when the client config
 * asks for that, and writes it with its type, code and time and a flag saying whether the text was
 * encrypted. Reads decode each row by its own flag, not the current config, so rows written under
 * either setting load. createTable has to run on the database before the data methods, which reach
 * it through ChannelDBHelper and a single lazily built instance.
 */
package com.meituan.banma.monitor.report.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.meituan.banma.monitor.bean.ESBean;
import com.meituan.banma.monitor.bean.ESData;
import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.matrix.base.link.util.EncryptUtils;
import com.meituan.banma.monitor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ESDao {
    private static final String TAG = "ESDao";
    public static final String TABLE_NAME = "monitor";
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String CODE = "code";
    private static final String TIME = "time";
    private static final String JSON_DATA = "json";
    private static final String ENCRYPT = "encrypt";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile ESDao INSTANCE;

    /**
     * IF NOT EXISTS makes repeated calls leave an existing table and its rows alone; a SQL failure
     * is logged and swallowed, so callers cannot tell whether the table exists.
     */
    public static void createTable(SQLiteDatabase db) {
        try {
            String createTableSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, code INTEGER, time INTEGER, json TEXT,"
                    + "encrypt INTEGER" + ")";
            db.execSQL(createTableSql);
        } catch (SQLException e) {
            LogUtils.et(TAG, e);
        }
    }

    /**
     * Reads only the row the caller has positioned the cursor on; exceptions from decryption or
     * Gson parsing go up to the caller.
     */
    private ESBean getDataFromCursor(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex(JSON_DATA));
        ESBean bean = new ESBean();
        bean.id = cursor.getInt(cursor.getColumnIndex(ID));
        bean.type = cursor.getInt(cursor.getColumnIndex(TYPE));
        bean.code = cursor.getInt(cursor.getColumnIndex(CODE));
        bean.time = cursor.getInt(cursor.getColumnIndex(TIME));
        int encrypt = cursor.getInt(cursor.getColumnIndex(ENCRYPT));
        // Only the value 1 marks encrypted text, matching what insert writes; any other value is
        // parsed as plain JSON.
        if (encrypt == 1) {
            json = EncryptUtils.decrypt(json);
        }
        bean.esData = new Gson().fromJson(json, ESData.class);
        return bean;
    }

    public static ESDao getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each building an instance.
        if (INSTANCE == null) {
            synchronized (ESDao.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ESDao();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Only strictly older rows go: with time 1000, a row at 999 is deleted and one at 1000 stays.
     * Returns the count deleted, or 0 when the delete throws.
     */
    public int deleteBeforeTime(int time) {
        String whereClause = TIME + "<" + time;
        try {
            return ChannelDBHelper.getInstance().getWritableDatabase().delete(TABLE_NAME, whereClause, null);
        } catch (Exception ex) {
            LogUtils.et(TAG, ex);
        }
        return 0;
    }

    /**
     * True only when at least one row matched; an unknown id and a failure both give false.
     */
    public boolean deleteById(long id) {
        String whereClause = ID + "=" + id;
        try {
            return ChannelDBHelper.getInstance().getWritableDatabase().delete(TABLE_NAME, whereClause, null) > 0;
        } catch (Exception ex) {
            LogUtils.et(TAG, ex);
        }
        return false;
    }

    /**
     * Deletes one id at a time; a failure is logged inside deleteById and the loop goes on, with
     * no result returned.
     */
    public void deleteByIds(List<Long> ids) {
        for (Long id : ids) {
            deleteById(id);
        }
    }

    /**
     * An exception, including one from decoding a single row, ends the loop and returns the rows
     * gathered so far; the cursor is closed in every case.
     */
    public List<ESBean> getAll() {
        List<ESBean> esBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = ChannelDBHelper.getInstance().getWritableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    esBeanList.add(getDataFromCursor(cursor));
                }
            }
        } catch (Exception ex) {
            LogUtils.et(TAG, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return esBeanList;
    }

    /**
     * A zero or negative count returns an empty list without a query. Unlike getAll, a row that
     * fails to decode is logged and skipped, so the list can be shorter than limitCount.
     */
    public List<ESBean> getLimit(int limitCount) {
        List<ESBean> esBeanList = new ArrayList<ESBean>();
        if (limitCount <= 0) {
            return esBeanList;
        }
        Cursor cursor = null;
        try {
            cursor = ChannelDBHelper.getInstance().getWritableDatabase().query(TABLE_NAME, null, null, null, null, null, null, limitCount + "");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        esBeanList.add(getDataFromCursor(cursor));
                    } catch (Exception rowEx) {
                        LogUtils.et(TAG, rowEx);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.et(TAG, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return esBeanList;
    }

    public void insert(ESData data) {
        try {
            int encrypt = 0;
            // Checked on each insert, so a config change affects only later rows; stored rows keep
            // their own flag.
            if (MonitorSceneConfigModel.getInstance().getClientConfig().isEncryptDb()) {
                encrypt = 1;
            }
            SQLiteDatabase db = ChannelDBHelper.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(TYPE, data.type);
            values.put(CODE, data.code);
            values.put(TIME, data.time);
            values.put(ENCRYPT, encrypt);
            // Type, code and time are also in their own columns so deleteBeforeTime can filter on
            // time without parsing JSON.
            String strData = new Gson().toJson(data);
            if (encrypt == 1) {
                strData = EncryptUtils.encrypt(strData);
            }
            values.put(JSON_DATA, strData);
            db.insert(TABLE_NAME, null, values);
        } catch (Exception ex) {
            LogUtils.et(TAG, ex);
        }
    }

}
