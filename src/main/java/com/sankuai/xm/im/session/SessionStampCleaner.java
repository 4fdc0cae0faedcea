/*
 * Each map value is read as a Long array holding a message id and a time. Sessions found in the
 * database are either queued for deletion or have their older messages cleared, and
 * clearSessionCache is called for each processed session. Every processed session also gets a new
 * extension version. The extension map goes to the session manager in one call, and then the
 * deletions run through DBProxy with a callback that only logs.
 */
package com.sankuai.xm.im.session;

import com.meituan.msi.bean.SessionDeleteTask;
import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.login.LoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clears sessions up to the given message ids; sessions whose newest message is covered are deleted.
 */
public final class SessionStampCleaner implements Runnable {

    public final SessionManager manager;
    public final HashMap stampsById;

    public SessionStampCleaner(SessionManager manager, HashMap stampsById) {
        this.manager = manager;
        this.stampsById = stampsById;
    }

    @Override
    public final void run() {
        final List<DBSession> dbSessions = DBProxy.getInstance().getSessionDao().querySessionsByIds(stampsById.keySet());
        // No matching rows means nothing is cleared and no extension update is sent.
        if (CollectionUtils2.isCollectionEmpty(dbSessions)) {
            return;
        }

        // Local time converted to server time; it is used as the extension version when a stamp
        // carries no positive time.
        final long now = LoginManager.getInstance().toServerTime(System.currentTimeMillis());
        final HashMap sessionTags = new HashMap();

        final ArrayList delete = new ArrayList();

        Iterator iterator = dbSessions.iterator();
        while (iterator.hasNext()) {
            ChatMessage2 session = (DBSession) iterator.next();
            SessionId sid = SessionId.obtain(session);

            Object stamp = stampsById.get(sid);
            // Absent entries, or entries with fewer than two values, are skipped entirely: no
            // clearing, no cache call and no extension entry.
            if (stamp == null || ((Long[]) stamp).length < 2) {
                continue;
            }

            long seenMsgId = ((Long[]) stamp)[0];
            long imageTime = ((Long[]) stamp)[1];

            if (imageTime <= 0) {
                imageTime = now;
            }

            long dbMsgId = session.getMsgId();
            long seenSts = MessageUtils.msgIdToStamp(seenMsgId);
            // Sessions without a positive msgId are compared by server time, others by message id.
            // For example, stamp id 500 against stored msgId 400 deletes the session, while
            // against 600 it only clears messages before msgIdToStamp(500).
            if ((dbMsgId <= 0 && seenSts >= session.getSts())
                    || (dbMsgId > 0 && seenMsgId >= dbMsgId))
            {
                // The newest message of the session is covered.
                delete.add(sid);
            } else {
                DBProxy.getInstance().getMessageDao().clearMessagesBefore(sid, seenSts);
            }

            List list = Collections.singletonList(sid);
            // Runs for deleted and kept sessions alike.
            SessionManager.clearSessionCache(-1L, list);

            // If the put throws, the exception is ignored and this session is simply left out of
            // the extension update.
            try {
                JSONObject extension = new JSONObject();
                extension.put("extTs", imageTime);
                sessionTags.put(sid, extension);
            } catch (JSONException ignored) {

            }
        }

        // Called even with an empty map when every session was skipped.
        manager.updateSessionExtension(sessionTags);
        if (!delete.isEmpty()) {
            SessionCleanCallback callback = new SessionCleanCallback(delete);
            if (CollectionUtils2.isCollectionEmpty(delete)) {
                CallbackUtils.notifySuccess(callback, null);
            } else {
                // Deletion is scheduled only after the extension update has been handed off.
                DBProxy.getInstance().execute(TraceUtils.wrap(new SessionDeleteTask(1, delete, manager, callback)), callback);
            }
        }
    }
}
