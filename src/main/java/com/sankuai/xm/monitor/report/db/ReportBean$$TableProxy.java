package com.sankuai.xm.monitor.report.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.TableInfo;
import com.sankuai.xm.base.tinyorm.TableProxy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps ReportBean to the "statistics_report" table; id is the auto-incremented primary key.
 */
public class ReportBean$$TableProxy implements TableProxy<ReportBean> {
    @Override
    public TableInfo create(ReportBean object) {
        if (object == null) {
            return null;
        }
        TableInfo table = new TableInfo("statistics_report", object.getClass());
        Column idColumn = new Column("id", 5);
        Column.PrimaryKey primaryKey = new Column.PrimaryKey();
        primaryKey.setAutoIncrement(true);
        idColumn.setPrimaryKey(primaryKey);
        table.addPrimaryKey(idColumn);
        table.putColumn("id", idColumn);
        table.putColumn("statistics_type", new Column("statistics_type", 1));
        table.putColumn("event", new Column("event", 1));
        table.putColumn("content", new Column("content", 1));
        table.putColumn("priority", new Column("priority", 6));
        table.putColumn("status", new Column("status", 6));
        table.putColumn("time", new Column("time", 5));
        return table;
    }

    /** id is left out while 0, so the database assigns it. */
    @Override
    public ContentValues insert(ReportBean object) {
        if (object == null) {
            return null;
        }
        ContentValues values = update(object, null);
        if (object.id != 0) {
            values.put("id", object.id);
        }
        return values;
    }

    @Override
    public ReportBean query(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ReportBean object = new ReportBean();
        int index = cursor.getColumnIndex("id");
        if (index != -1) {
            object.id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("statistics_type");
        if (index != -1) {
            object.type = cursor.getString(index);
        }
        index = cursor.getColumnIndex("event");
        if (index != -1) {
            object.event = cursor.getString(index);
        }
        index = cursor.getColumnIndex("content");
        if (index != -1) {
            object.content = cursor.getString(index);
        }
        index = cursor.getColumnIndex("priority");
        if (index != -1) {
            object.priority = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("status");
        if (index != -1) {
            object.status = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("time");
        if (index != -1) {
            object.time = cursor.getLong(index);
        }
        return object;
    }

    /** A null updateColumns writes every non-key column; unknown names are ignored. */
    @Override
    public ContentValues update(ReportBean object, String[] updateColumns) {
        if (object == null) {
            return null;
        }
        Set<String> names = new HashSet<>();
        if (updateColumns != null) {
            names.addAll(Arrays.asList(updateColumns));
        }
        boolean all = updateColumns == null;
        ContentValues values = new ContentValues();
        if (all || names.contains("statistics_type")) {
            values.put("statistics_type", object.type);
        }
        if (all || names.contains("event")) {
            values.put("event", object.event);
        }
        if (all || names.contains("content")) {
            values.put("content", object.content);
        }
        if (all || names.contains("priority")) {
            values.put("priority", object.priority);
        }
        if (all || names.contains("status")) {
            values.put("status", object.status);
        }
        if (all || names.contains("time")) {
            values.put("time", object.time);
        }
        return values;
    }

    @Override
    public String where(ReportBean object) {
        return "id=" + object.id;
    }
}
