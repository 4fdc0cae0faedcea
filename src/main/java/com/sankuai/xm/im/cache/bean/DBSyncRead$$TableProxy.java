package com.sankuai.xm.im.cache.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.TableInfo;
import com.sankuai.xm.base.tinyorm.TableProxy;

/**
 * Maps DBSyncRead to the "msg_sync_read" table; chat_key is the primary key.
 */
public class DBSyncRead$$TableProxy implements TableProxy<DBSyncRead> {
    @Override
    public TableInfo create(DBSyncRead object) {
        if (object == null) {
            return null;
        }
        TableInfo table = new TableInfo("msg_sync_read", object.getClass());
        Column key = new Column("chat_key", 1);
        key.setPrimaryKey(new Column.PrimaryKey());
        table.addPrimaryKey(key);
        table.putColumn("chat_key", key);
        table.putColumn("rsts", new Column("rsts", 5));
        return table;
    }

    @Override
    public ContentValues insert(DBSyncRead object) {
        if (object == null) {
            return null;
        }
        ContentValues values = update(object, null);
        values.put("chat_key", object.chatKey);
        return values;
    }

    @Override
    public DBSyncRead query(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        DBSyncRead object = new DBSyncRead();
        int index = cursor.getColumnIndex("chat_key");
        if (index != -1) {
            object.chatKey = cursor.getString(index);
        }
        index = cursor.getColumnIndex("rsts");
        if (index != -1) {
            object.rsts = cursor.getLong(index);
        }
        return object;
    }

    /** A null updateColumns writes every non-key column; unknown names are ignored. */
    @Override
    public ContentValues update(DBSyncRead object, String[] updateColumns) {
        if (object == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        if (updateColumns == null || java.util.Arrays.asList(updateColumns).contains("rsts")) {
            values.put("rsts", object.rsts);
        }
        return values;
    }

    @Override
    public String where(DBSyncRead object) {
        return "chat_key=" + DatabaseUtils.sqlEscapeString(String.valueOf(object.chatKey));
    }
}
