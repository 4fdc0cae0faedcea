/*
 * Applies the session updates for a batch of cancelled messages inside one database transaction.
 * Force-cancelled sessions go through SessionForceCancelTask and the others through SessionTask.
 * Each task is handed to DBProxy.execute wrapped by TraceUtils. The transaction is marked
 * successful only after both loops finish without throwing.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.session.entry.SessionEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SessionCancelBatchTask implements Runnable {

    public final HashMap normalSessions;
    public final HashMap forceSessions;
    public final ArrayList messages;
    public final SessionManager manager;

    public SessionCancelBatchTask(
            SessionManager manager,
            HashMap forceSessions,
            HashMap normalSessions,
            ArrayList messages
    ) {
        this.manager = manager;
        this.forceSessions = forceSessions;
        this.normalSessions = normalSessions;
        this.messages = messages;
    }

    @Override
    public final void run() {
        // Start time for the elapsed figure in the debug log.
        long time = System.currentTimeMillis();
        BaseDBProxy.beginTransaction(DBProxy.getInstance().getDatabaseHandle());
        try {
            // Force-cancelled sessions are scheduled before normal ones; only the map values are
            // used, never the keys.
            for (Map.Entry<SessionId, SessionEntry> entry : (Set<Map.Entry<SessionId, SessionEntry>>) forceSessions.entrySet()) {
                SessionEntry fSession = entry.getValue();
                // Null entries are skipped without scheduling anything.
                if (fSession == null) {
                    continue;
                }
                DBProxy.getInstance().execute(TraceUtils.wrap(new SessionForceCancelTask(manager, fSession)), null);
            }

            // 更新普通会话
            for (Map.Entry<SessionId, SessionEntry> e2 : (Set<Map.Entry<SessionId, SessionEntry>>) normalSessions.entrySet()) {
                SessionEntry entry = e2.getValue();
                if (entry == null) {
                    continue;
                }
                DBProxy.getInstance().execute(TraceUtils.wrap(new SessionTask(manager, entry)), null);
            }
            // If either loop throws, this is skipped, and the finally block ends the transaction
            // without it being marked successful.
            BaseDBProxy.setTransactionSuccessful(DBProxy.getInstance().getDatabaseHandle());
            // The messages list is used only here, for its size.
            com.bumptech.glide.AppHelpers.debug("SessionProcessor::updateSessionByCancelMsgs, time = " + (System.currentTimeMillis() - time) + ",normal session size = " + normalSessions.size() + ", force session size = " + forceSessions.size() + ", message size = " + messages.size());
        } finally {
            // Runs on every exit, so the transaction begun above is always ended.
            BaseDBProxy.endTransaction(DBProxy.getInstance().getDatabaseHandle());
        }
    }
}
