package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.DBSession;

import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "session" table of the message database, one row a conversation, with the rows read so far
 * kept in memory by key.
 */
public final class SessionDao {
    public final DBProxy dbProxy;
    public final Object lock = new Object();
    public final Map<String, DBSession> sessions = new HashMap<>();

    public SessionDao(DBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    /** Writes the session's row (update, else insert) and keeps it in memory; on the database thread. */
    public static void saveSession(SessionDao dao, DatabaseHandle db, DBSession session) {
        if (TinyOrmMapper.getInstance().save(db, session)) {
            synchronized (dao.lock) {
                dao.sessions.put(session.getKey(), session);
            }
        }
    }

    /** The row of the session with this key, or null; on the database thread. */
    public DBSession getSession(String key) {
        synchronized (lock) {
            DBSession session = sessions.get(key);
            if (session != null) {
                return session;
            }
        }
        List<DBSession> found = query("key=?", new String[]{key});
        if (found.isEmpty()) {
            return null;
        }
        synchronized (lock) {
            sessions.put(key, found.get(0));
        }
        return found.get(0);
    }

    /**
     * The sessions of the channels (null, empty or the channel -1: all) and categories (null or empty: all) whose latest
     * message is not newer than untilSts (0 or less: any), the newest first; on the database thread.
     */
    public List<DBSession> querySessions(short[] channels, int[] categories, long untilSts) {
        List<String> args = new ArrayList<>();
        return query(where(channels, categories, untilSts, args), args.toArray(new String[0]));
    }

    /** Deletes the rows querySessions gives for the same values; how many. */
    public int clearSessions(short[] channels, int[] categories, long untilSts) {
        List<String> args = new ArrayList<>();
        int count = ((SysDBDatabase) dbProxy.getDatabase()).deleteRows("session",
                where(channels, categories, untilSts, args), args.toArray(new String[0]));
        synchronized (lock) {
            sessions.clear();
        }
        return count;
    }

    private static String where(short[] channels, int[] categories, long untilSts, List<String> args) {
        StringBuilder where = new StringBuilder(untilSts > 0 ? "sts<=?" : "1=1");
        if (untilSts > 0) {
            args.add(String.valueOf(untilSts));
        }
        if (channels != null && channels.length > 0 && channels[0] != -1) {
            where.append(" AND channel IN (");
            for (int i = 0; i < channels.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(channels[i]));
            }
            where.append(')');
        }
        if (categories != null && categories.length > 0) {
            where.append(" AND category IN (");
            for (int i = 0; i < categories.length; i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(categories[i]));
            }
            where.append(')');
        }
        return where.toString();
    }

    /** The stored rows of these sessions (those the database keeps); on the database thread. */
    public List<DBSession> querySessions(List<SessionId> sessionIds) {
        List<DBSession> result = new ArrayList<>();
        for (SessionId sessionId : sessionIds) {
            DBSession session = getSession(sessionId.getKey());
            if (session != null) {
                result.add(session);
            }
        }
        return result;
    }

    /** The stored row of the session (null when none) as a result; on the database thread. */
    public Result2<DBSession> querySession(SessionId sessionId) {
        return new Result2<>(getSession(sessionId.getKey()));
    }

    public void updateUnread(int unread, String key) {
        dbProxy.runTaskSync(new SessionUnreadUpdateTask(this, unread, key));
    }

    public void updateMsgStatus(int msgStatus, String key) {
        dbProxy.runTaskSync(new SessionStatusUpdateTask(this, msgStatus, key));
    }

    private List<DBSession> query(String where, String[] args) {
        List<DBSession> result = new ArrayList<>();
        DatabaseHandle db = dbProxy.getDatabase();
        if (db == null) {
            return result;
        }
        try (Cursor cursor = ((SysDBDatabase) db).queryTable("session", where, "sts DESC", args)) {
            while (cursor != null && cursor.moveToNext()) {
                result.add((DBSession) TinyOrmMapper.getInstance().mapRow(DBSession.class, cursor));
            }
        }
        return result;
    }
}
