/*
 * Deletes stored sessions and their messages that match the given categories, service ids and
 * timestamp, then updates per-service max server times and tells listeners. Matching sessions are
 * read before the delete, so their ids and times are still available afterwards. That same list
 * drives the cache call, the cleared notice, the max-sts update and the changed notice. The
 * callback's onSuccess runs at the end whether or not anything matched.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionDao;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.message.newmsg.NewMessageManager;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SessionCacheUpdater implements Runnable {

    public final ClearSessionCallback callback;
    public final SessionCallback listener;
    public final long timestamp;
    public final int[] serviceIds;
    public final short[] categories;
    public final boolean notify;
    public final SessionManager manager;

    public SessionCacheUpdater(
            SessionManager manager,
            short[] categories,
            int[] serviceIds,
            long timestamp,
            boolean notify,
            SessionCallback listener,
            ClearSessionCallback callback
    ) {
        this.manager = manager;
        this.categories = categories;
        this.serviceIds = serviceIds;
        this.timestamp = timestamp;
        this.notify = notify;
        this.listener = listener;
        this.callback = callback;
    }
    @Override
    public final void run() {
        SessionDao dao = DBProxy.getInstance().getSessionDao();
        // This must run before clearSessions, because afterwards the rows are gone and no ids
        // could be collected for the cache call and the notices.
        List<DBSession> sessions = dao.querySessions(categories, serviceIds, timestamp);
        // The row count from the delete gates the changed notice at the end.
        int count = dao.clearSessions(categories, serviceIds, timestamp);
        // With notify false, the rows and messages are still deleted, but the cache is not cleared
        // and no cleared notice is sent.
        if (notify && !CollectionUtils2.isCollectionEmpty(sessions)) {
            ArrayList<SessionId> ids = new ArrayList<>(sessions.size());
            for (DBSession session : sessions) {
                // Null rows are skipped here only.
                if (session == null) {
                    continue;
                }
                ids.add(SessionId.obtain(session));
            }
            SessionManager.clearSessionCache(-1L, ids);
            manager.notifySessionsCleared(timestamp, ids);
        }
        DBProxy.getInstance().getMessageDBProxy().clearMessages(categories, serviceIds, timestamp);
        // Cache the newest session timestamp of every service
        if (!CollectionUtils2.isCollectionEmpty(sessions)) {
            com.bumptech.glide.manager.b.sortByServerTime(sessions);
            Set<Integer> allService = MessageUtils.getAllService(serviceIds);
            HashMap<Integer, Long> maxSts = new HashMap<>();
            Iterator<DBSession> iterator = sessions.iterator();
            while (iterator.hasNext()) {
                ChatMessage2 session = iterator.next();
                // The loop stops once every service from the given ids has an entry. Until then,
                // each qualifying session overwrites its service's entry and calls updateMaxSts
                // again. With two services and sessions [s1 svc1, s2 svc1, s3 svc2], svc1 ends at
                // s2's sts, and the loop breaks after s3.
                if (maxSts.size() == allService.size()) {
                    break;
                }
                int service = MessageUtils.getServiceForCategory(session.getCategory());
                // Sessions whose category maps to no service (-1), or that have no positive msgId,
                // do not feed the cache.
                if (service != -1 && session.getMsgId() > 0L) {
                    maxSts.put(service, session.getSts());
                    NewMessageManager.updateMaxSts(service, session.getSts());
                }
            }
            com.bumptech.glide.AppHelpers.info("SessionProcessor::updateMaxSessionCache, ret=%s,sessions=%d, categorys=%s", maxSts,
                    sessions.size(), allService);
        } else {
            com.bumptech.glide.AppHelpers.info("SessionProcessor::updateMaxSessionCache, sessions=null");
        }
        // This fires only when the delete actually removed rows and matching sessions were read.
        if (count > 0 && !CollectionUtils2.isCollectionEmpty(sessions)) {
            SessionManager.notifySessionsChanged(SessionManager.toSessions(manager, sessions, true));
        }
        // Reached on every path that does not throw, including when nothing matched.
        callback.onSuccess(null);
    }
}
