package com.sankuai.xm.imextra.impl.sessionpresent.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.TableInfo;
import com.sankuai.xm.base.tinyorm.TableProxy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps DBSessionMsgSpecialTag to the "chat_msg_tag" table; msgUuid and tag together are the key.
 */
public class DBSessionMsgSpecialTag$$TableProxy implements TableProxy<DBSessionMsgSpecialTag> {
    @Override
    public TableInfo create(DBSessionMsgSpecialTag object) {
        if (object == null) {
            return null;
        }
        TableInfo table = new TableInfo("chat_msg_tag", object.getClass());
        Column.PrimaryKey primaryKey = new Column.PrimaryKey();
        for (String key : new String[] {"msgUuid", "tag"}) {
            Column column = new Column(key, 1);
            column.setPrimaryKey(primaryKey);
            table.addPrimaryKey(column);
            table.putColumn(key, column);
        }
        table.putColumn("chat", new Column("chat", 1));
        table.putColumn("sts", new Column("sts", 5));
        table.putColumn("tts", new Column("tts", 5));
        table.putColumn("source", new Column("source", 6));
        return table;
    }

    @Override
    public ContentValues insert(DBSessionMsgSpecialTag object) {
        if (object == null) {
            return null;
        }
        ContentValues values = update(object, null);
        values.put("msgUuid", object.msgUuid);
        values.put("tag", object.tag);
        return values;
    }

    @Override
    public DBSessionMsgSpecialTag query(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        DBSessionMsgSpecialTag object = new DBSessionMsgSpecialTag();
        int index = cursor.getColumnIndex("msgUuid");
        if (index != -1) {
            object.msgUuid = cursor.getString(index);
        }
        index = cursor.getColumnIndex("tag");
        if (index != -1) {
            object.tag = cursor.getString(index);
        }
        index = cursor.getColumnIndex("chat");
        if (index != -1) {
            object.chat = cursor.getString(index);
        }
        index = cursor.getColumnIndex("sts");
        if (index != -1) {
            object.sts = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("tts");
        if (index != -1) {
            object.tts = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("source");
        if (index != -1) {
            object.source = cursor.getInt(index);
        }
        return object;
    }

    /** A null updateColumns writes every non-key column; unknown names are ignored. */
    @Override
    public ContentValues update(DBSessionMsgSpecialTag object, String[] updateColumns) {
        if (object == null) {
            return null;
        }
        Set<String> names = new HashSet<>();
        if (updateColumns != null) {
            names.addAll(Arrays.asList(updateColumns));
        }
        boolean all = updateColumns == null;
        ContentValues values = new ContentValues();
        if (all || names.contains("chat")) {
            values.put("chat", object.chat);
        }
        if (all || names.contains("sts")) {
            values.put("sts", object.sts);
        }
        if (all || names.contains("tts")) {
            values.put("tts", object.tts);
        }
        if (all || names.contains("source")) {
            values.put("source", object.source);
        }
        return values;
    }

    @Override
    public String where(DBSessionMsgSpecialTag object) {
        return "msgUuid=" + DatabaseUtils.sqlEscapeString(String.valueOf(object.msgUuid))
                + " AND tag=" + DatabaseUtils.sqlEscapeString(String.valueOf(object.tag));
    }
}
