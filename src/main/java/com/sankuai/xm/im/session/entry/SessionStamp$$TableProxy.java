package com.sankuai.xm.im.session.entry;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.TableInfo;
import com.sankuai.xm.base.tinyorm.TableProxy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps SessionStamp to the "chat_stamp" table; chat_key is the primary key.
 */
public class SessionStamp$$TableProxy implements TableProxy<SessionStamp> {
    private static final String[] LONG_COLUMNS = {"max_sts", "max_msg_id", "max_my_cts", "max_oth_cts", "extension_uts"};

    @Override
    public TableInfo create(SessionStamp object) {
        if (object == null) {
            return null;
        }
        TableInfo table = new TableInfo("chat_stamp", object.getClass());
        Column key = new Column("chat_key", 1);
        key.setPrimaryKey(new Column.PrimaryKey());
        table.addPrimaryKey(key);
        table.putColumn("chat_key", key);
        for (String name : LONG_COLUMNS) {
            table.putColumn(name, new Column(name, 5));
        }
        table.putColumn("extension", new Column("extension", 1));
        return table;
    }

    @Override
    public ContentValues insert(SessionStamp object) {
        if (object == null) {
            return null;
        }
        ContentValues values = update(object, null);
        values.put("chat_key", object.chatKey);
        return values;
    }

    @Override
    public SessionStamp query(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        SessionStamp object = new SessionStamp();
        int index = cursor.getColumnIndex("chat_key");
        if (index != -1) {
            object.chatKey = cursor.getString(index);
        }
        long[] longs = new long[LONG_COLUMNS.length];
        for (int i = 0; i < LONG_COLUMNS.length; i++) {
            index = cursor.getColumnIndex(LONG_COLUMNS[i]);
            if (index != -1) {
                longs[i] = cursor.getLong(index);
            }
        }
        object.maxSts = longs[0];
        object.maxMsgId = longs[1];
        object.maxMyCts = longs[2];
        object.maxOthCts = longs[3];
        object.extensionUts = longs[4];
        index = cursor.getColumnIndex("extension");
        if (index != -1) {
            object.extension = cursor.getString(index);
        }
        return object;
    }

    /** A null updateColumns writes every non-key column; unknown names are ignored. */
    @Override
    public ContentValues update(SessionStamp object, String[] updateColumns) {
        if (object == null) {
            return null;
        }
        Set<String> names = new HashSet<>();
        if (updateColumns != null) {
            names.addAll(Arrays.asList(updateColumns));
        }
        boolean all = updateColumns == null;
        long[] longs = {object.maxSts, object.maxMsgId, object.maxMyCts, object.maxOthCts, object.extensionUts};
        ContentValues values = new ContentValues();
        for (int i = 0; i < LONG_COLUMNS.length; i++) {
            if (all || names.contains(LONG_COLUMNS[i])) {
                values.put(LONG_COLUMNS[i], longs[i]);
            }
        }
        if (all || names.contains("extension")) {
            values.put("extension", object.extension);
        }
        return values;
    }

    @Override
    public String where(SessionStamp object) {
        return "chat_key=" + android.database.DatabaseUtils.sqlEscapeString(String.valueOf(object.chatKey));
    }
}
