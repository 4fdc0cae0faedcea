package com.sankuai.xm.im.cache;

import com.sankuai.xm.im.session.SessionId;

/**
 * The sessions the message database keeps in memory (the rows SessionDao has read): a session removed from it is
 * read again from its table.
 */
public final class SessionCache {
    private static final SessionCache INSTANCE = new SessionCache();

    public static SessionCache getInstance() {
        return INSTANCE;
    }

    public void remove(SessionId sessionId) {
        SessionDao dao = DBProxy.getInstance().getSessionDao();
        synchronized (dao.lock) {
            dao.sessions.remove(sessionId.getKey());
        }
    }
}
