package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionDao;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.session.entry.SessionStamp;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's conversations: each stored message makes its session's latest message, and a message from
 * someone else in a conversation that is not open counts as unread. Listeners of the session's channel
 * hear each change.
 */
public final class SessionManager {

    /**
     * Makes the entry its session's latest message when it is not older than the stored one (a deleted session comes
     * back with it, nothing else unread); on the database thread.
     */
    public void refreshSession(CacheEntry entry) {
        SessionDao dao = DBProxy.getInstance().getSessionDao();
        SessionId sessionId = SessionId.fromMessage(entry);
        DBSession old = dao.getSession(sessionId.getKey());
        if (old != null && old.getSts() > entry.getSts()) {
            return;
        }
        DBSession session = new DBSession(entry);
        int unread = old == null || old.getFlag() == DBSession.FLAG_DELETED ? 0 : old.getUnRead();
        if (entry.getFromUid() != IMClient.getInstance().getUid()
                && !IMClient.getInstance().getSessionProcessor().isInSession(sessionId)) {
            unread++;
        }
        session.setUnRead(unread);
        SessionDao.saveSession(dao, dao.dbProxy.getDatabase(), session);
        notifySessions(Collections.singletonList(MessageUtils.dbSessionToSession(session)));
    }

    /** Tells the session listeners of each session's channel that it changed. */
    public static void notifySessions(List<SessionEntry> sessions) {
        for (SessionEntry session : sessions) {
            List<SessionEntry> changed = Collections.singletonList(session);
            for (IMClient.SessionChangeListener listener : IMClient.getInstance()
                    .getListeners(IMClient.SessionChangeListener.class, session.getSessionId().getChannel())) {
                listener.onSessionsChanged(changed);
            }
        }
    }

    /** The sessions of the channel (-1: all), the newest first, to the callback (SessionLoadTask). */
    public void getSessions(short channel, Callback<List<SessionEntry>> callback) {
        SessionCallback<List<SessionEntry>> listener = callback instanceof SessionCallback
                ? (SessionCallback<List<SessionEntry>>) callback : new SessionCallback<List<SessionEntry>>() {
            @Override
            public void onSuccess(List<SessionEntry> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String reason) {
                callback.onFailure(code, reason);
            }
        };
        DBProxy.getInstance().postTask(new SessionLoadTask(this, channel, listener, true, System.currentTimeMillis()), listener);
    }

    /**
     * The stored rows as sessions, in their order, less those deleted (markSessionsDeleted). No line of the SDK marks
     * a session hidden, so includeHidden leaves none out.
     */
    public static List<SessionEntry> toSessions(SessionManager manager, List<DBSession> dbSessions, boolean includeHidden) {
        List<SessionEntry> sessions = new ArrayList<>();
        for (DBSession session : dbSessions) {
            if (session.getFlag() == DBSession.FLAG_DELETED) {
                continue;
            }
            sessions.add(MessageUtils.dbSessionToSession(session));
        }
        return sessions;
    }

    /**
     * Deletes the session on the IM server (DeleteSessionCallback, with its messages when cleanMsg), then marks its
     * row deleted; the callback hears the outcome.
     */
    public void deleteSession(SessionId sessionId, boolean cleanMsg, SessionCallback callback) {
        DeleteSessionCallback delete = new DeleteSessionCallback(this, sessionId, new SessionListCallback(this, callback),
                cleanMsg, callback);
        DBProxy.getInstance().postTask(() -> delete.onSuccess(DBProxy.getInstance().getSessionDao()
                .getSession(sessionId.getKey())), callback);
    }

    /** Logs the outcome of an operation on a session (2: delete) with its code (0: done). */
    public static void reportState(SessionId sessionId, int operation, int code) {
        com.bumptech.glide.AppHelpers.info("SessionProcessor::reportState session:%s operation:%d code:%d", sessionId, operation, code);
    }

    /** The session rows are read on demand (SessionDao), so nothing is to be loaded first. */
    public static void ensureSessionReady(SessionId sessionId) {
    }

    /** The stored rows of the sessions are flagged deleted (deleted on the server at delTs); a new message revives one. */
    public void markSessionsDeleted(long delTs, List<SessionId> sessionIds) {
        SessionDao dao = DBProxy.getInstance().getSessionDao();
        DBProxy.getInstance().runTaskSync(() -> {
            for (DBSession session : dao.querySessions(sessionIds)) {
                session.setFlag(DBSession.FLAG_DELETED);
                SessionDao.saveSession(dao, dao.dbProxy.getDatabase(), session);
            }
        });
    }

    /** The sessions' stamps (chat_stamp) take the server time up to which their messages are gone. */
    public static void updateStamps(long maxSts, ArrayList<SessionId> sessionIds) {
        ArrayList<SessionStamp> stamps = new ArrayList<>();
        for (SessionId sessionId : sessionIds) {
            SessionStamp stamp = new SessionStamp();
            stamp.setChatKey(sessionId.getChatKey());
            stamp.setMaxSts(maxSts);
            stamps.add(stamp);
        }
        DBProxy.getInstance().getStampDao().updateStamps(stamps, "max_sts");
    }

    /**
     * Deletes the sessions of the channels and categories whose latest message is not newer than timestamp, with their
     * messages (SessionCacheUpdater); the callback hears the outcome.
     */
    public void cleanSessions(short[] channels, int[] categories, long timestamp, boolean notify, SessionCallback callback) {
        ClearSessionCallback done = new ClearSessionCallback(this, channels, categories, timestamp, callback);
        DBProxy.getInstance().postTask(new SessionCacheUpdater(this, channels, categories, timestamp, notify, callback, done),
                callback);
    }

    /** Logs the outcome of cleaning the sessions of the channels and categories up to timestamp (0: done). */
    public static void updateSessionsStatus(SessionManager manager, short[] channels, int[] categories, long timestamp,
            int code) {
        com.bumptech.glide.AppHelpers.info("SessionProcessor::cleanSessions channels:%s categories:%s ts:%d code:%d",
                java.util.Arrays.toString(channels), java.util.Arrays.toString(categories), timestamp, code);
    }

    /** The session rows kept in memory are read again from the database. */
    public static void clearSessionCache(long timestamp, List<SessionId> sessionIds) {
        SessionDao dao = DBProxy.getInstance().getSessionDao();
        synchronized (dao.lock) {
            for (SessionId sessionId : sessionIds) {
                dao.sessions.remove(sessionId.getKey());
            }
        }
    }

    /** Tells the cleared-message listeners of each cleaned session's channel. */
    public void notifySessionsCleared(long timestamp, List<SessionId> sessionIds) {
        java.util.Set<Short> channels = new java.util.HashSet<>();
        for (SessionId sessionId : sessionIds) {
            channels.add(sessionId.getChannel());
        }
        for (short channel : channels) {
            for (IMClient.ClearMessageListener listener : IMClient.getInstance()
                    .getListeners(IMClient.ClearMessageListener.class, channel)) {
                listener.onMessagesCleared();
            }
        }
    }

    public static void notifySessionsChanged(List<SessionEntry> sessions) {
        notifySessions(sessions);
    }
}
