package com.sankuai.xm.im.cache.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.Gson;
import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.TableInfo;
import com.sankuai.xm.base.tinyorm.TableProxy;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.Arrays;
import java.util.function.Supplier;

/**
 * A stored message: the row of its session category's table (msgUuid is the key). The row keeps the
 * message's own class and its JSON form, so that toMessage gives back the message as it was received.
 */
public class DBMessage extends CacheEntry {
    private static final Gson GSON = new Gson();

    public String messageClass;
    public String content;

    public DBMessage() {
    }

    public DBMessage(Message2 message) {
        copyFrom(message);
        messageClass = message.getClass().getName();
        content = GSON.toJson(message);
    }

    /** The message this row keeps, of its own class; the row itself when its class is unknown. */
    public Message2 toMessage() {
        try {
            Message2 message = GSON.fromJson(content, Class.forName(messageClass).asSubclass(Message2.class));
            message.copyFrom(this);
            return message;
        } catch (ClassNotFoundException | RuntimeException e) {
            return this;
        }
    }

    /** Maps a message row class to its table: the message's fields, then the subclass's own columns. */
    public static class Table<T extends DBMessage> implements TableProxy<T> {
        private static final String[] LONGS = {"msgId", "fromUid", "toUid", "chatId", "peerUid", "cts", "sts",
                "msgFlag", "msgSeqid", "adminUid"};
        private static final String[] INTS = {"msgType", "category", "channel", "appId", "peerAppId", "toAppId",
                "msgStatus", "msgOppositeStatus", "errorCode", "retryCount"};
        private static final String[] TEXTS = {"sid", "extension", "fromName", "messageClass", "content"};

        private final String tableName;
        private final String key;
        private final Supplier<T> factory;

        public Table(String tableName, String key, Supplier<T> factory) {
            this.tableName = tableName;
            this.key = key;
            this.factory = factory;
        }

        @Override
        public TableInfo create(T object) {
            TableInfo table = new TableInfo(tableName, object.getClass());
            Column primary = new Column(key, 1);
            primary.setPrimaryKey(new Column.PrimaryKey());
            table.addPrimaryKey(primary);
            table.putColumn(key, primary);
            if (!"msgUuid".equals(key)) {
                table.putColumn("msgUuid", new Column("msgUuid", 1));
            }
            for (String name : LONGS) {
                table.putColumn(name, new Column(name, 5));
            }
            for (String name : INTS) {
                table.putColumn(name, new Column(name, 2));
            }
            for (String name : TEXTS) {
                table.putColumn(name, new Column(name, 1));
            }
            table.addIndex(new TableInfo.IndexInfo(tableName + "_sts", "sts", false));
            return table;
        }

        @Override
        public ContentValues insert(T object) {
            ContentValues values = update(object, null);
            values.put(key, keyOf(object));
            return values;
        }

        /** The key column's value; the message uuid unless a subclass keys its rows otherwise. */
        public String keyOf(T object) {
            return object.msgUuid;
        }

        @Override
        public T query(Cursor cursor) {
            T object = factory.get();
            object.msgUuid = string(cursor, "msgUuid", object.msgUuid);
            object.msgId = number(cursor, "msgId", 0);
            object.fromUid = number(cursor, "fromUid", 0);
            object.toUid = number(cursor, "toUid", 0);
            object.chatId = number(cursor, "chatId", 0);
            object.peerUid = number(cursor, "peerUid", 0);
            object.cts = number(cursor, "cts", 0);
            object.sts = number(cursor, "sts", 0);
            object.msgFlag = number(cursor, "msgFlag", 0);
            object.msgSeqid = number(cursor, "msgSeqid", 0);
            object.adminUid = number(cursor, "adminUid", 0);
            object.msgType = (int) number(cursor, "msgType", 0);
            object.category = (int) number(cursor, "category", 0);
            object.channel = (short) number(cursor, "channel", 0);
            object.appId = (short) number(cursor, "appId", 0);
            object.peerAppId = (short) number(cursor, "peerAppId", 0);
            object.toAppId = (short) number(cursor, "toAppId", 0);
            object.msgStatus = (int) number(cursor, "msgStatus", 0);
            object.msgOppositeStatus = (int) number(cursor, "msgOppositeStatus", 0);
            object.errorCode = (int) number(cursor, "errorCode", 0);
            object.retryCount = (int) number(cursor, "retryCount", 0);
            object.sid = string(cursor, "sid", null);
            object.extension = string(cursor, "extension", null);
            object.fromName = string(cursor, "fromName", null);
            object.messageClass = string(cursor, "messageClass", null);
            object.content = string(cursor, "content", null);
            return object;
        }

        @Override
        public ContentValues update(T object, String[] updateColumns) {
            ContentValues values = new ContentValues();
            values.put("msgUuid", object.msgUuid);
            values.put("msgId", object.msgId);
            values.put("fromUid", object.fromUid);
            values.put("toUid", object.toUid);
            values.put("chatId", object.chatId);
            values.put("peerUid", object.peerUid);
            values.put("cts", object.cts);
            values.put("sts", object.sts);
            values.put("msgFlag", object.msgFlag);
            values.put("msgSeqid", object.msgSeqid);
            values.put("adminUid", object.adminUid);
            values.put("msgType", object.msgType);
            values.put("category", object.category);
            values.put("channel", object.channel);
            values.put("appId", object.appId);
            values.put("peerAppId", object.peerAppId);
            values.put("toAppId", object.toAppId);
            values.put("msgStatus", object.msgStatus);
            values.put("msgOppositeStatus", object.msgOppositeStatus);
            values.put("errorCode", object.errorCode);
            values.put("retryCount", object.retryCount);
            values.put("sid", object.sid);
            values.put("extension", object.extension);
            values.put("fromName", object.fromName);
            values.put("messageClass", object.messageClass);
            values.put("content", object.content);
            if (updateColumns != null) {
                values.keySet().retainAll(Arrays.asList(updateColumns));
            }
            values.remove(key);
            return values;
        }

        @Override
        public String where(T object) {
            return key + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(keyOf(object)));
        }

        public static long number(Cursor cursor, String column, long fallback) {
            int index = cursor.getColumnIndex(column);
            return index == -1 ? fallback : cursor.getLong(index);
        }

        public static String string(Cursor cursor, String column, String fallback) {
            int index = cursor.getColumnIndex(column);
            return index == -1 ? fallback : cursor.getString(index);
        }
    }
}
