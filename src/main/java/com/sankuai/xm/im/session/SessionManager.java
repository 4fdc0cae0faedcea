package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionDao;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.entry.SessionEntry;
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

    /** Makes the entry its session's latest message when it is not older than the stored one; on the database thread. */
    public void refreshSession(CacheEntry entry) {
        SessionDao dao = DBProxy.getInstance().getSessionDao();
        SessionId sessionId = SessionId.fromMessage(entry);
        DBSession old = dao.getSession(sessionId.getKey());
        if (old != null && old.getSts() > entry.getSts()) {
            return;
        }
        DBSession session = new DBSession(entry);
        int unread = old == null ? 0 : old.getUnRead();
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
     * The stored rows as sessions, in their order. No line of the SDK marks a session hidden, so
     * includeHidden leaves none out.
     */
    public static List<SessionEntry> toSessions(SessionManager manager, List<DBSession> dbSessions, boolean includeHidden) {
        List<SessionEntry> sessions = new ArrayList<>();
        for (DBSession session : dbSessions) {
            sessions.add(MessageUtils.dbSessionToSession(session));
        }
        return sessions;
    }
}
