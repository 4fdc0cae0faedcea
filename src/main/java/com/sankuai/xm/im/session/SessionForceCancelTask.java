/*
 * Rebuilds one session after a forced message cancel, using the newest message still stored. With
 * no stored session it only reports the cancel. With no message left, it deletes the session,
 * removes it from SessionCache and announces it with unread -1. Otherwise it builds a new session
 * row from the latest message and saves it only when it differs from the stored row.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionCache;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public final class SessionForceCancelTask implements Runnable {

    public final SessionEntry entry;
    public final SessionManager manager;

    public SessionForceCancelTask(SessionManager manager, SessionEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public final void run() {
        SessionId sessionId = SessionId.obtain(entry.getMessage());
        DBSession dBSession = DBProxy.getInstance().getSessionDao().querySession(sessionId.getChatKey());
        // There is no session row to rebuild, but the cancel is still reported.
        if (dBSession == null) {
            IMClient.getInstance().onMessageCancelled(sessionId, entry.getMessage().getMsgId());
            return;
        }
        CacheEntry cacheEntry = DBProxy.getInstance().getMessageDao().queryLatestMessage(sessionId);
        if (cacheEntry == null) {
            // No message left: delete the session
            DBProxy.getInstance().getSessionDao().deleteSession(sessionId);
            IMClient.getInstance().onMessageCancelled(sessionId, entry.getMessage().getMsgId());
            SessionCache.getInstance().remove(sessionId);
            // Notify the removed session with an unread count of -1
            SessionEntry sessionEntry = MessageUtils.dbSessionToSession(dBSession);
            sessionEntry.setUnRead(-1);
            List<SessionEntry> sessionEntries = com.bumptech.glide.manager.b.listOf(sessionEntry);
            SessionManager.notifySessionsChanged(sessionEntries);
            return;
        }
        DBSession newSession = new DBSession(cacheEntry);
        com.bumptech.glide.AppHelpers.info("updateSessionByForceCancelMessage, newSession = " + newSession.getMsgId() + ",content:" + newSession.getContent());
        List<DBSession> list = new ArrayList<>();

        // A negative unread from the entry is set on newSession before calculateUnread, which
        // receives newSession, and is then replaced by that method's result.
        if (entry.getUnRead() < 0) {
            newSession.setUnRead(entry.getUnRead());
            int unreadDiff = SessionManager.calculateUnread(newSession, sessionId, manager.getSession(sessionId), dBSession);
            newSession.setUnRead(unreadDiff);
        } else {
            // Keep the unread count of the stored session.
            newSession.setUnRead(dBSession.getUnRead());
        }

        // When the rebuilt row equals the stored one, saveSessions is not called.
        if (!newSession.equals(dBSession)) {
            list.add(newSession);
            List<SessionEntry> list2 = new ArrayList<>();
            list2.add(MessageUtils.dbSessionToSession(newSession));
            SessionManager.saveSessions(manager, list, list2);
        }
    }
}
