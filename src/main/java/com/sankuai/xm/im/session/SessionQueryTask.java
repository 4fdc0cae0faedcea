/*
 * Looks up a session by its string key in the session DAO and passes the result to the callback's
 * onSuccess. The result is converted to a SessionEntry, or is null when no row exists. run never
 * calls onFailure, so a missing session differs from a found one only by the null argument.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.utils.MessageUtils;

/**
 * 会话查询任务
 */
public final class SessionQueryTask implements Runnable {

    public final String sessionId;
    public final SessionCallback callback;

    public SessionQueryTask(String sessionId, SessionCallback callback) {
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DBSession dbSession = DBProxy.getInstance().getSessionDao().getSession(sessionId);
        SessionEntry session = null;
        if (dbSession != null) {
            session = MessageUtils.dbSessionToSession(dbSession);
        }
        callback.onSuccess(session);
    }
}
