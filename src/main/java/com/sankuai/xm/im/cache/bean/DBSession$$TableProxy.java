package com.sankuai.xm.im.cache.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.TableInfo;

import java.util.Arrays;

/** Maps DBSession to the "session" table, keyed by the session key, with its unread count and flag. */
public class DBSession$$TableProxy extends DBMessage.Table<DBSession> {
    public DBSession$$TableProxy() {
        super("session", "key", DBSession::new);
    }

    @Override
    public String keyOf(DBSession object) {
        return object.key;
    }

    @Override
    public TableInfo create(DBSession object) {
        TableInfo table = super.create(object);
        table.putColumn("unread", new Column("unread", 2));
        table.putColumn("flag", new Column("flag", 2));
        return table;
    }

    @Override
    public DBSession query(Cursor cursor) {
        DBSession session = super.query(cursor);
        session.key = string(cursor, "key", null);
        session.unRead = (int) number(cursor, "unread", 0);
        session.flag = (int) number(cursor, "flag", 0);
        return session;
    }

    @Override
    public ContentValues update(DBSession object, String[] updateColumns) {
        ContentValues values = super.update(object, updateColumns);
        if (updateColumns == null || Arrays.asList(updateColumns).contains("unread")) {
            values.put("unread", object.unRead);
        }
        if (updateColumns == null || Arrays.asList(updateColumns).contains("flag")) {
            values.put("flag", object.flag);
        }
        return values;
    }
}
