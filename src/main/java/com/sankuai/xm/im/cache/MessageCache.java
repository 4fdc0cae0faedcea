package com.sankuai.xm.im.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.GroupDBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.cache.bean.PubDBMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of the user's message database: one table a kind of session (msg_info for chats,
 * grp_msg_info for groups, pub_msg_info for public accounts), one row a message. Every read and write runs on
 * the database's thread.
 */
public final class MessageCache {
    public final DBProxy dbProxy;
    public final DBProxy client;
    /** Guards the sessions kept in memory. */
    public final Object lock = new Object();
    /** The sessions whose messages are kept in memory, by session key; none are kept yet (every read goes to the database). */
    public final Map<String, SessionHolder> sessions = new HashMap<>();

    /** A session's messages kept in memory, by uuid. */
    public static final class SessionHolder {
        private final Map<String, CacheEntry> messages = new LinkedHashMap<>();

        public Map<String, CacheEntry> getMessages() {
            return messages;
        }
    }

    public MessageCache(DBProxy dbProxy) {
        this.dbProxy = dbProxy;
        this.client = dbProxy;
    }

    /** The message database of the registered DBProxy. */
    public static MessageCache getInstance() {
        return DBProxy.getInstance().getMessageDBProxy();
    }

    /** The message this client keeps in memory under the uuid (one it sends), or null. */
    public Message2 get(String msgUuid) {
        return IMClient.getInstance().getLocalMessage(msgUuid);
    }

    private static boolean isPub(int category) {
        return category == 3 || category == 10 || category == 11;
    }

    public static String getTableName(int category) {
        return category == 2 ? "grp_msg_info" : isPub(category) ? "pub_msg_info" : "msg_info";
    }

    public static Class<? extends DBMessage> getEntryClass(int category) {
        return category == 2 ? GroupDBMessage.class : isPub(category) ? PubDBMessage.class : PersonalDBMessage.class;
    }

    /**
     * The stored form of the message: a row of its category's table. A message the server has not timed yet
     * (one this client sends) takes its client time, so that the rows keep the order the messages were sent.
     */
    public static DBMessage toEntry(Message2 message) {
        int category = message.getCategory();
        DBMessage entry = category == 2 ? new GroupDBMessage(message)
                : isPub(category) ? new PubDBMessage(message) : new PersonalDBMessage(message);
        SessionId sessionId = SessionId.fromMessage(message);
        entry.chatId = sessionId.getChatId();
        entry.sid = sessionId.getSid();
        if (entry.sts == 0) {
            entry.sts = entry.cts > 0 ? entry.cts : IMClient.getInstance().getServerTime();
        }
        return entry;
    }

    /** True when none of the entries is stored yet, so that the batch is inserted rather than updated. */
    public static boolean isAllNew(DatabaseHandle db, List messages) {
        for (Object item : messages) {
            CacheEntry entry = (CacheEntry) item;
            if (contains(db, entry.getCategory(), entry.getMsgUuid())) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(DatabaseHandle db, int category, String msgUuid) {
        try (Cursor cursor = ((SysDBDatabase) db).queryColumns(getTableName(category), new String[]{"msgUuid"},
                "msgUuid=?", new String[]{String.valueOf(msgUuid)}, null, "1")) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    /** A stored entry: when listeners are to hear of it, its session takes it as its latest message. */
    public static void onMessageAdded(MessageCache cache, CacheEntry entry, boolean notify) {
        if (notify) {
            IMClient.getInstance().getSessionManager().refreshSession(entry);
        }
    }

    /**
     * The session's messages whose server time (by msgId when byMsgId) lies between start and end (0: no
     * bound), of msgType (0: any), at most limit of them, the oldest first when ascending, else the newest.
     */
    public static List<CacheEntry> queryMessages(MessageCache cache, SessionId sessionId, long start, long end,
                                                 int limit, short msgType, boolean byMsgId, boolean ascending) {
        String column = byMsgId ? "msgId" : "sts";
        StringBuilder where = new StringBuilder("chatId=? AND channel=? AND sid=?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(sessionId.getChatId()));
        args.add(String.valueOf(sessionId.getChannel()));
        args.add(sessionId.getSid());
        if (start > 0) {
            where.append(" AND ").append(column).append(">=?");
            args.add(String.valueOf(start));
        }
        if (end > 0) {
            where.append(" AND ").append(column).append("<=?");
            args.add(String.valueOf(end));
        }
        if (msgType != 0) {
            where.append(" AND msgType=?");
            args.add(String.valueOf(msgType));
        }
        List<CacheEntry> result = new ArrayList<>();
        try (Cursor cursor = ((SysDBDatabase) cache.dbProxy.getDatabase()).queryColumns(
                getTableName(sessionId.getCategory()), null, where.toString(), args.toArray(new String[0]),
                column + (ascending ? " ASC" : " DESC"), limit > 0 ? String.valueOf(limit) : null)) {
            while (cursor != null && cursor.moveToNext()) {
                result.add((CacheEntry) TinyOrmMapper.getInstance().mapCursor(getEntryClass(sessionId.getCategory()), cursor));
            }
        }
        return result;
    }

    /**
     * Stores the messages (mode 1: received online, 7: sent) once the database is open; true when the batch
     * was written.
     */
    public boolean add(List<? extends Message2> messages, int mode) {
        ArrayList<CacheEntry> entries = new ArrayList<>();
        for (Message2 message : messages) {
            entries.add(toEntry(message));
        }
        Result2<Boolean> result = new Result2<>();
        MessageAddTask task = new MessageAddTask(this, entries, mode, result);
        dbProxy.runTaskSync(() -> {
            if (dbProxy.getDatabase() != null) {
                task.run();
            }
        });
        return Boolean.TRUE.equals(result.getValue());
    }

    /** Whether the device keeps the message with this uuid in the session's table. */
    public boolean hasMessage(int category, SessionId sessionId, String msgUuid) {
        Result2<Boolean> result = new Result2<>();
        dbProxy.runTaskSync(() -> result.setValue(dbProxy.getDatabase() != null
                && contains(dbProxy.getDatabase(), category, msgUuid)));
        return Boolean.TRUE.equals(result.getValue());
    }

    /** The stored row of the message with this uuid in the category's table, or null (MessageLoadByUuidTask). */
    public CacheEntry queryMessageByUuid(int category, String msgUuid) {
        Result2<CacheEntry> result = new Result2<>();
        dbProxy.runTaskSync(() -> {
            if (dbProxy.getDatabase() != null) {
                new MessageLoadByUuidTask(this, category, msgUuid, result).run();
            }
        });
        return result.getValue();
    }

    /** The stored row of the message with this server id in the category's table, or null. */
    public CacheEntry queryMessageByMsgId(int category, long msgId) {
        Result2<CacheEntry> result = new Result2<>();
        dbProxy.runTaskSync(() -> {
            if (dbProxy.getDatabase() != null) {
                try (Cursor cursor = ((SysDBDatabase) dbProxy.getDatabase()).queryTable(getTableName(category),
                        "msgId=?", null, new String[]{String.valueOf(msgId)})) {
                    if (cursor != null && cursor.moveToFirst()) {
                        result.setValue((CacheEntry) TinyOrmMapper.getInstance().mapRow(getEntryClass(category), cursor));
                    }
                }
            }
        });
        return result.getValue();
    }

    /** A sent message's stored copy takes the server's answer: its id, time and status (MessageManager.handleSendResult). */
    public void updateSendResult(Message2 message) {
        ContentValues values = new ContentValues();
        values.put("msgId", message.getMsgId());
        values.put("sts", message.getSts());
        values.put("msgStatus", message.getMsgStatus());
        ((SysDBDatabase) dbProxy.getDatabase()).updateRows(getTableName(message.getCategory()), values, "msgUuid=?",
                new String[]{message.getMsgUuid()});
    }

    /** Writes the message over its stored row (by uuid); the row written, or null when none is stored. */
    public CacheEntry updateMessage(Message2 message) {
        Result2<CacheEntry> result = new Result2<>();
        dbProxy.runTaskSync(() -> {
            DBMessage entry = toEntry(message);
            if (dbProxy.getDatabase() != null && TinyOrmMapper.getInstance().update(dbProxy.getDatabase(), entry)) {
                result.setValue(entry);
            }
        });
        return result.getValue();
    }

    /**
     * Deletes the stored messages of the channels (null, empty or -1: all) and categories (null or empty: all) up to
     * the server time untilSts (0 or less: all); on the database thread.
     */
    public void clearMessages(short[] channels, int[] categories, long untilSts) {
        StringBuilder where = new StringBuilder(untilSts > 0 ? "sts<=" + untilSts : "1=1");
        if (channels != null && channels.length > 0 && channels[0] != -1) {
            where.append(" AND channel IN (");
            for (int i = 0; i < channels.length; i++) {
                where.append(i == 0 ? "" : ",").append(channels[i]);
            }
            where.append(')');
        }
        java.util.Set<String> tables = new java.util.HashSet<>();
        for (int category : categories == null || categories.length == 0 ? new int[]{1, 2, 3} : categories) {
            tables.add(getTableName(category));
        }
        for (String table : tables) {
            ((SysDBDatabase) dbProxy.getDatabase()).deleteRows(table, where.toString(), null);
        }
    }

    /** The session's stored messages up to the server time stamp are deleted; on any thread. */
    public void updateCacheStamp(SessionId sessionId, long stamp) {
        dbProxy.runTaskSync(() -> {
            if (dbProxy.getDatabase() != null) {
                ((SysDBDatabase) dbProxy.getDatabase()).deleteRows(getTableName(sessionId.getCategory()),
                        "chatId=? AND channel=? AND sid=? AND sts<=?", new String[]{String.valueOf(sessionId.getChatId()),
                                String.valueOf(sessionId.getChannel()), sessionId.getSid(), String.valueOf(stamp)});
            }
        });
    }

    /** The session's messages from others that were received unread (status 7) become read (9); on the database thread. */
    public void markRead(SessionId sessionId) {
        ContentValues values = new ContentValues();
        values.put("msgStatus", 9);
        ((SysDBDatabase) dbProxy.getDatabase()).updateRows(getTableName(sessionId.getCategory()), values,
                "chatId=? AND channel=? AND sid=? AND fromUid!=? AND msgStatus=7", new String[]{
                        String.valueOf(sessionId.getChatId()), String.valueOf(sessionId.getChannel()), sessionId.getSid(),
                        String.valueOf(IMClient.getInstance().getUid())});
    }
}
