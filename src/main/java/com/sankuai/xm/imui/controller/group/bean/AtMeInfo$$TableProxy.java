package com.sankuai.xm.imui.controller.group.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.TableInfo;
import com.sankuai.xm.base.tinyorm.TableProxy;

/**
 * Maps AtMeInfo to the "at_me_info" table; uuid is the primary key.
 */
public class AtMeInfo$$TableProxy implements TableProxy<AtMeInfo> {
    @Override
    public TableInfo create(AtMeInfo object) {
        if (object == null) {
            return null;
        }
        TableInfo table = new TableInfo("at_me_info", object.getClass());
        Column key = new Column("uuid", 1);
        key.setPrimaryKey(new Column.PrimaryKey());
        table.addPrimaryKey(key);
        table.putColumn("uuid", key);
        table.putColumn("gid", new Column("gid", 5));
        return table;
    }

    @Override
    public ContentValues insert(AtMeInfo object) {
        if (object == null) {
            return null;
        }
        ContentValues values = update(object, null);
        values.put("uuid", object.uuid);
        return values;
    }

    @Override
    public AtMeInfo query(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        AtMeInfo object = new AtMeInfo();
        int index = cursor.getColumnIndex("uuid");
        if (index != -1) {
            object.uuid = cursor.getString(index);
        }
        index = cursor.getColumnIndex("gid");
        if (index != -1) {
            object.gid = cursor.getLong(index);
        }
        return object;
    }

    /** A null updateColumns writes every non-key column; unknown names are ignored. */
    @Override
    public ContentValues update(AtMeInfo object, String[] updateColumns) {
        if (object == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        if (updateColumns == null || java.util.Arrays.asList(updateColumns).contains("gid")) {
            values.put("gid", object.gid);
        }
        return values;
    }

    @Override
    public String where(AtMeInfo object) {
        return "uuid=" + DatabaseUtils.sqlEscapeString(String.valueOf(object.uuid));
    }
}
