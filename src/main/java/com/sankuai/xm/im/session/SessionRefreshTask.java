/*
 * Refreshes a session after a change to the given message, but only while that message is still
 * the session's latest. It compares the stored session's message UUID with the message's, and
 * stops silently on a mismatch or a missing row. When no cache entry exists, it sets the stored
 * row's flag to -1 and broadcasts it through notifySessions. Otherwise it drops the in-memory
 * session cache, rebuilds the row from the cache entry, saves it and broadcasts it through
 * notifyUpdated.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionDao;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.utils.MessageUtils;

/**
 * 刷新会话任务
 */
public final class SessionRefreshTask implements Runnable {

    public final CacheEntry message;
    public final SessionManager processor;

    public SessionRefreshTask(SessionManager processor, CacheEntry message) {
        this.processor = processor;
        this.message = message;
    }

    @Override
    public final void run() {
        // 1. 获取最新会话
        SessionDao sessionDao = DBProxy.getInstance().getSessionDao();
        DBSession dbSession = sessionDao.getSession(SessionId.fromMessage(this.message).getKey());
        if (dbSession == null || !com.dianping.nvnetwork.NVUtils.isEqual(dbSession.getMsgUuid(), message.getMsgUuid())) {
            // 当前会话已不是最新会话
            return;
        }

        // 2. 获取最新消息
        SessionId sessionId = SessionId.fromMessage(this.message);
        SessionManager.ensureSessionReady(sessionId);

        CacheEntry entry = DBProxy.getInstance().getCacheDao().queryCacheEntry(sessionId);
        if(entry == null) {
            DBProxy.getInstance().getSessionDao().querySession(sessionId);
            dbSession.setFlag(-1);
            SessionManager.notifySessions(com.bumptech.glide.manager.b.listOf(MessageUtils.dbSessionToSession(dbSession)));
        } else {
            processor.removeSessionCache(sessionId);

            DBSession session = new DBSession(entry);
            // The rebuilt row is written with unread 0 and flag -1 rather than values carried over
            // from the old stored row.
            session.setUnRead(0);
            session.setFlag(-1);
            DBProxy.getInstance().getSessionDao().updateSession(session);
            SessionManager.notifyUpdated(com.bumptech.glide.manager.b.listOf(MessageUtils.dbSessionToSession(session)));
        }
    }
}
