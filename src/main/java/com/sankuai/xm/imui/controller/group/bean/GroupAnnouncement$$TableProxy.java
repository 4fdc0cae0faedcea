/*
 * Maps GroupAnnouncement objects to and from rows of the group_announcement table for the tinyorm
 * layer. create describes the table, with gid as a primary key that is not auto-incremented and
 * seven further columns. insert writes all eight columns, query fills only the fields whose
 * columns the cursor has, and update writes only the requested non-key columns. where builds a
 * clause that matches one row by gid, so gid is the row identity throughout.
 */
package com.sankuai.xm.imui.controller.group.bean;

import android.content.ContentValues;
import android.database.Cursor;


import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.TableInfo;
import com.sankuai.xm.base.tinyorm.TableProxy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GroupAnnouncement$$TableProxy implements TableProxy<GroupAnnouncement> {
    /**
     * A null or empty set never matches; update checks for a null column array itself before
     * calling this.
     */
    private boolean contains(String column, Set<String> columnSet) {
        return column != null && columnSet != null && columnSet.size() > 0 && columnSet
                .contains(column);
    }

    @Override
    public TableInfo create(GroupAnnouncement object) {
        TableInfo table;
        {
            // A null object yields no table info instead of an exception.
            if (object == null) {
                return null;
            }
            table = new TableInfo("group_announcement", object.getClass());
        }
        {
            // initialize columns
            Column gidColumn = new Column("gid", 5);
            // The key is not auto-incremented, so its value comes from the object, which insert
            // always writes.
            Column.PrimaryKey primaryKey = new Column.PrimaryKey();
            primaryKey.setAutoIncrement(false);
            gidColumn.setPrimaryKey(primaryKey);
            table.addPrimaryKey(gidColumn);

            table.putColumn("gid", gidColumn);
            Column gaidColumn = new Column("gaid", 5);

            table.putColumn("gaid", gaidColumn);
            Column contentColumn = new Column("content", 1);

            table.putColumn("content", contentColumn);
            Column editorColumn = new Column("editor", 1);

            table.putColumn("editor", editorColumn);
            Column edUidColumn = new Column("ed_uid", 5);

            table.putColumn("ed_uid", edUidColumn);
            Column edTimeColumn = new Column("ed_time", 5);

            table.putColumn("ed_time", edTimeColumn);
            // read is written from and read back as a short, and unreadCount as an int.
            Column readColumn = new Column("read", 7);

            table.putColumn("read", readColumn);
            Column unreadCountColumn = new Column("unreadCount", 6);

            table.putColumn("unreadCount", unreadCountColumn);
        }

        return table;
    }

    @Override
    public ContentValues insert(GroupAnnouncement object) {
        if (object == null) {
            return null;
        }

        ContentValues contentValues = new ContentValues();

        {
            // Every column, the key included, goes into the values on insert, whatever its value.
            contentValues.put("gid", object.getGid());
        }

        {
            contentValues.put("gaid", object.getAnnouncementId());
        }

        {
            contentValues.put("content", object.getContent());
        }

        {
            contentValues.put("editor", object.getEditor());
        }

        {
            contentValues.put("ed_uid", object.getEditorUid());
        }

        {
            contentValues.put("ed_time", object.getEditorTime());
        }

        {
            contentValues.put("read", object.getRead());
        }

        {
            contentValues.put("unreadCount", object.getUnreadCount());
        }

        return contentValues;
    }

    @Override
    public GroupAnnouncement query(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        // Fields whose columns are absent from the cursor, for example in a narrower projection,
        // keep the defaults of a new object.
        GroupAnnouncement object = new GroupAnnouncement();
        {
            int index = cursor.getColumnIndex("gid");
            // getColumnIndex gives -1 for an absent column, and in that case the setter is not
            // called.
            if (index != -1) {
                object.setGid(cursor.getLong(index));
            }
        }

        {
            int index = cursor.getColumnIndex("gaid");
            if (index != -1) {
                object.setAnnouncementId(cursor.getLong(index));
            }
        }

        {
            int index = cursor.getColumnIndex("content");
            if (index != -1) {
                object.setContent(cursor.getString(index));
            }
        }

        {
            int index = cursor.getColumnIndex("editor");
            if (index != -1) {
                object.setEditor(cursor.getString(index));
            }
        }

        {
            int index = cursor.getColumnIndex("ed_uid");
            if (index != -1) {
                object.setEditorUid(cursor.getLong(index));
            }
        }

        {
            int index = cursor.getColumnIndex("ed_time");
            if (index != -1) {
                object.setEditorTime(cursor.getLong(index));
            }
        }

        {
            int index = cursor.getColumnIndex("read");
            if (index != -1) {
                object.setRead(cursor.getShort(index));
            }
        }

        {
            int index = cursor.getColumnIndex("unreadCount");
            if (index != -1) {
                object.setUnreadCount(cursor.getInt(index));
            }
        }

        return object;
    }

    @Override
    public ContentValues update(GroupAnnouncement object, String[] updateColumns) {
        if (object == null) {
            return null;
        }

        // The names are copied into a set for lookups. A null array means every non-key column is
        // written, while an empty array matches nothing and yields empty values.
        Set<String> updateColumnArray = new HashSet<>();
        if (updateColumns != null) {
            updateColumnArray.addAll(Arrays.asList(updateColumns));
        }
        ContentValues contentValues = new ContentValues();

        {
            // gid is never written here, so an update cannot change the key that where() selects
            // by.
            if (updateColumns == null || contains("gaid", updateColumnArray)) {
                contentValues.put("gaid", object.getAnnouncementId());
            }
        }

        {
            if (updateColumns == null || contains("content", updateColumnArray)) {
                contentValues.put("content", object.getContent());
            }
        }

        {
            if (updateColumns == null || contains("editor", updateColumnArray)) {
                contentValues.put("editor", object.getEditor());
            }
        }

        {
            if (updateColumns == null || contains("ed_uid", updateColumnArray)) {
                contentValues.put("ed_uid", object.getEditorUid());
            }
        }

        {
            if (updateColumns == null || contains("ed_time", updateColumnArray)) {
                contentValues.put("ed_time", object.getEditorTime());
            }
        }

        {
            if (updateColumns == null || contains("read", updateColumnArray)) {
                contentValues.put("read", object.getRead());
            }
        }

        {
            if (updateColumns == null || contains("unreadCount", updateColumnArray)) {
                contentValues.put("unreadCount", object.getUnreadCount());
            }
        }

        return contentValues;
    }

    @Override
    public String where(GroupAnnouncement object) {
        StringBuilder builder = new StringBuilder();
        // The gid is written inline as a number, so gid 42 gives gid=42.
        builder.append("gid=" + object.getGid());
        builder.append(" AND ");

        // The separator was just appended, so it is always cut at its last occurrence, leaving
        // gid=42 alone as the clause.
        if (builder.toString().endsWith(" AND ")) {
            builder.setLength(builder.lastIndexOf(" AND "));
        }
        String where = builder.toString();
        return where;
    }
}
