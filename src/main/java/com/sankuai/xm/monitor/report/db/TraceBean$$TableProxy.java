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
 * Maps TraceBean to the "chain_trace" table; id is the auto-incremented primary key.
 */
public class TraceBean$$TableProxy implements TableProxy<TraceBean> {
    @Override
    public TableInfo create(TraceBean object) {
        if (object == null) {
            return null;
        }
        TableInfo table = new TableInfo("chain_trace", object.getClass());
        Column idColumn = new Column("id", 5);
        Column.PrimaryKey primaryKey = new Column.PrimaryKey();
        primaryKey.setAutoIncrement(true);
        idColumn.setPrimaryKey(primaryKey);
        table.addPrimaryKey(idColumn);
        table.putColumn("id", idColumn);
        table.putColumn("trace_id", new Column("trace_id", 5));
        table.putColumn("action", new Column("action", 1));
        table.putColumn("content", new Column("content", 1));
        table.putColumn("deadline", new Column("deadline", 5));
        return table;
    }

    /** id is left out while 0, so the database assigns it. */
    @Override
    public ContentValues insert(TraceBean object) {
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
    public TraceBean query(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        TraceBean object = new TraceBean();
        int index = cursor.getColumnIndex("id");
        if (index != -1) {
            object.id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("trace_id");
        if (index != -1) {
            object.traceId = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("action");
        if (index != -1) {
            object.action = cursor.getString(index);
        }
        index = cursor.getColumnIndex("content");
        if (index != -1) {
            object.content = cursor.getString(index);
        }
        index = cursor.getColumnIndex("deadline");
        if (index != -1) {
            object.deadline = cursor.getLong(index);
        }
        return object;
    }

    /** A null updateColumns writes every non-key column; unknown names are ignored. */
    @Override
    public ContentValues update(TraceBean object, String[] updateColumns) {
        if (object == null) {
            return null;
        }
        Set<String> names = new HashSet<>();
        if (updateColumns != null) {
            names.addAll(Arrays.asList(updateColumns));
        }
        boolean all = updateColumns == null;
        ContentValues values = new ContentValues();
        if (all || names.contains("trace_id")) {
            values.put("trace_id", object.traceId);
        }
        if (all || names.contains("action")) {
            values.put("action", object.action);
        }
        if (all || names.contains("content")) {
            values.put("content", object.content);
        }
        if (all || names.contains("deadline")) {
            values.put("deadline", object.deadline);
        }
        return values;
    }

    @Override
    public String where(TraceBean object) {
        return "id=" + object.id;
    }
}
