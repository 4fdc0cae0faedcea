package com.sankuai.sailor.baseadapter.extension.courier.utils;

import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.DBReporter;
import com.sankuai.xm.im.cache.MessageCache;
import com.sankuai.xm.im.cache.SessionCache;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.cache.bean.GroupDBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.cache.bean.PubDBMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionManager;
import com.sankuai.xm.im.utils.MessageUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * The IM database tasks merged into CourierTask, selected by {@code taskType}: 1 inserts message
 * entries in one transaction, any other value marks sessions read (IMClient.readSessions posts it).
 */
public final class CourierImTask implements Runnable {
    public final int taskType;
    public final Object owner;
    public final Object data;
    public final Object extra;

    public CourierImTask(Object owner, Object data, Object extra, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 1: {
                MessageCache messageCache = (MessageCache) owner;
                ArrayList<CacheEntry> args = (ArrayList<CacheEntry>) data;
                // An empty list counts as success: no transaction is opened, and extra is still
                // set to true.
                boolean result = true;
                if (!args.isEmpty()) {
                    DatabaseHandle db = messageCache.dbProxy.getDatabase();
                    try {
                        BaseDBProxy.beginTransaction(db);
                        result = false;
                        for (CacheEntry o : args) {
                            // The category decides which bean type the entry is cast to. A
                            // mismatch throws inside the transaction, and the transaction is still
                            // ended in finally.
                            switch (o.getCategory()) {
                                case 1:
                                case 9: {
                                    PersonalDBMessage msg = (PersonalDBMessage) o;
                                    result = TinyOrmMapper.getInstance().insert(db, msg) >= 0L;
                                    break;
                                }
                                case 3:
                                case 11:
                                case 10: {
                                    PubDBMessage msg = (PubDBMessage) o;
                                    result = TinyOrmMapper.getInstance().insert(db, msg) >= 0L;
                                    break;
                                }
                                case 2: {
                                    GroupDBMessage msg = (GroupDBMessage) o;
                                    result = TinyOrmMapper.getInstance().insert(db, msg) >= 0L;
                                    break;
                                }
                                default:
                                    break;
                            }
                            // The first failed insert stops the loop, which leaves the transaction
                            // unmarked so endTransaction does not commit it.
                            if (!result) {
                                break;
                            }
                        }
                        if (result) {
                            BaseDBProxy.setTransactionSuccessful(db);
                        }
                    } finally {
                        // Always ends the transaction, even when an insert or a cast throws.
                        BaseDBProxy.endTransaction(db);
                    }
                }
                // The in-memory cache is updated only after a successful commit, so it never gets
                // entries whose batch failed.
                if (result) {
                    for (CacheEntry entry : args) {
                        MessageCache.onMessageAdded(messageCache, entry, false);
                    }
                    ((Result2) this.extra).setValue(Boolean.TRUE);
                }
                break;
            }
            default: {
                long startTime = System.currentTimeMillis();
                List<DBSession> sessions = DBProxy.getInstance().getSessionDao().querySessions((List) data);
                SessionCallback callback = (SessionCallback) extra;
                // An empty or missing query result fails the callback with code 10019 and skips
                // the report.
                if (CollectionUtils2.isEmpty(sessions)) {
                    CallbackUtils.fail(callback, 10019, "db no session data");
                    return;
                }

                int totalUnread = 0;
                List readSessions = new ArrayList<>();

                for (DBSession session : sessions) {
                    // Sessions with no unread messages are not counted and not notified.
                    if (session.getUnRead() <= 0) {
                        continue;
                    }
                    totalUnread += session.getUnRead();
                    SessionId sessionId = SessionId.obtain(session);
                    // Zeroed in memory as well as in the database, so the Session built below
                    // already shows the read state.
                    session.setUnRead(0);
                    DBProxy.getInstance().getMessageDBProxy().markRead(sessionId);
                    SessionCache.getInstance().remove(sessionId);
                    DBProxy.getInstance().getSessionDao().updateUnread(0, sessionId.getKey());
                    // Only status 7 is changed to 9, in memory and in the database. Other statuses
                    // are kept.
                    if (session.getMsgStatus() == 7) {
                        session.setMsgStatus(9);
                        DBProxy.getInstance().getSessionDao().updateMsgStatus(9, sessionId.getKey());
                    }
                    session.setFlag(4);
                    readSessions.add(MessageUtils.dbSessionToSession(session));
                }
                if (!readSessions.isEmpty()) {
                    SessionManager.notifySessions(readSessions);
                }

                long costTime = System.currentTimeMillis() - startTime;
                DBReporter.report(readSessions.size(),
                        -1, costTime, "processMessageReadStatus");
                // The callback gets the sum of cleared unread counts. For example, sessions with
                // 3, 0 and 5 unread give 8.
                CallbackUtils.succeed(callback, totalUnread);
            }
        }
    }
}
