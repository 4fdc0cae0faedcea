package com.sankuai.xm.im.vcard.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.TableInfo;
import com.sankuai.xm.base.tinyorm.TableProxy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps VCard to the "vcard" table; type and infoId together are the primary key.
 */
public class VCard$$TableProxy implements TableProxy<VCard> {
    @Override
    public TableInfo create(VCard object) {
        if (object == null) {
            return null;
        }
        TableInfo table = new TableInfo("vcard", object.getClass());
        Column.PrimaryKey primaryKey = new Column.PrimaryKey();
        for (String key : new String[] {"type", "infoId"}) {
            Column column = new Column(key, "type".equals(key) ? 6 : 5);
            column.setPrimaryKey(primaryKey);
            table.addPrimaryKey(column);
            table.putColumn(key, column);
        }
        for (String name : new String[] {"name", "avatarUrl", "bigAvatarUrl", "description", "extension"}) {
            table.putColumn(name, new Column(name, 1));
        }
        table.putColumn("status", new Column("status", 6));
        table.putColumn("inGroup", new Column("inGroup", 6));
        table.putColumn("updateStamp", new Column("updateStamp", 5));
        return table;
    }

    @Override
    public ContentValues insert(VCard object) {
        if (object == null) {
            return null;
        }
        ContentValues values = update(object, null);
        values.put("type", object.type);
        values.put("infoId", object.infoId);
        return values;
    }

    @Override
    public VCard query(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        VCard object = new VCard();
        int index = cursor.getColumnIndex("type");
        if (index != -1) {
            object.type = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("infoId");
        if (index != -1) {
            object.infoId = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("name");
        if (index != -1) {
            object.name = cursor.getString(index);
        }
        index = cursor.getColumnIndex("avatarUrl");
        if (index != -1) {
            object.avatarUrl = cursor.getString(index);
        }
        index = cursor.getColumnIndex("bigAvatarUrl");
        if (index != -1) {
            object.bigAvatarUrl = cursor.getString(index);
        }
        index = cursor.getColumnIndex("description");
        if (index != -1) {
            object.description = cursor.getString(index);
        }
        index = cursor.getColumnIndex("extension");
        if (index != -1) {
            object.extension = cursor.getString(index);
        }
        index = cursor.getColumnIndex("status");
        if (index != -1) {
            object.status = cursor.getShort(index);
        }
        index = cursor.getColumnIndex("inGroup");
        if (index != -1) {
            object.inGroup = cursor.getShort(index);
        }
        index = cursor.getColumnIndex("updateStamp");
        if (index != -1) {
            object.updateStamp = cursor.getLong(index);
        }
        return object;
    }

    /** A null updateColumns writes every non-key column; unknown names are ignored. */
    @Override
    public ContentValues update(VCard object, String[] updateColumns) {
        if (object == null) {
            return null;
        }
        Set<String> names = new HashSet<>();
        if (updateColumns != null) {
            names.addAll(Arrays.asList(updateColumns));
        }
        boolean all = updateColumns == null;
        ContentValues values = new ContentValues();
        if (all || names.contains("name")) {
            values.put("name", object.name);
        }
        if (all || names.contains("avatarUrl")) {
            values.put("avatarUrl", object.avatarUrl);
        }
        if (all || names.contains("bigAvatarUrl")) {
            values.put("bigAvatarUrl", object.bigAvatarUrl);
        }
        if (all || names.contains("description")) {
            values.put("description", object.description);
        }
        if (all || names.contains("extension")) {
            values.put("extension", object.extension);
        }
        if (all || names.contains("status")) {
            values.put("status", object.status);
        }
        if (all || names.contains("inGroup")) {
            values.put("inGroup", object.inGroup);
        }
        if (all || names.contains("updateStamp")) {
            values.put("updateStamp", object.updateStamp);
        }
        return values;
    }

    @Override
    public String where(VCard object) {
        return "type=" + object.type + " AND infoId=" + object.infoId;
    }
}
