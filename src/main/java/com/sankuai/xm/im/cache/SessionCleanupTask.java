/*
 * Gathers sessions to clean up, trims the session table to a maximum row count, and hands every
 * collected DBSession to the ResultListener in one list. Sessions come from three sources in
 * order: SessionDao.querySessions for each config with a non-negative channel, querySessions for
 * each entry of the sesions map using the channels recorded for that service, and the oldest rows
 * by cts when the table holds more than whitelist rows. Rows removed in the last step are also
 * dropped from the read, draft and stamp proxies and from sessionCache under cache.lock.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.session.config.SessionConfig2;
import com.sankuai.xm.im.session.SessionManager.ResultListener;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** 会话配置过期清理任务 */
    public final class SessionCleanupTask implements Runnable {

        public final SessionDao cache;
        public final ArrayList configs;
        /**
         * Map from an Integer key, looked up in mapping as a service id, to a SessionConfig2.
         */
        public final HashMap sesions;
        /**
         * Maximum number of session rows kept; rows beyond it are deleted oldest cts first.
         */
        public final int whitelist;
        public final ResultListener callback;

        public SessionCleanupTask(SessionDao cache, ArrayList configs,
                                final HashMap sessions, final int whitelist,
                                final ResultListener callback) {
            this.cache = cache;
            this.configs = configs;
            this.sesions = sessions;
            this.whitelist = whitelist;
            this.callback = callback;
        }

        @Override
        public final void run() {
            final ArrayList sessions = new ArrayList<>();
            // Service id to the set of channels seen in configs, used to narrow the second round
            // of queries.
            final Map<Integer, Set<Short>> mapping = new HashMap<>();

            for (SessionConfig2 config : (ArrayList<SessionConfig2>) configs) {
                // Configs with a negative channel are neither queried nor recorded in mapping.
                if (config.getChannel() < 0) {
                    continue;
                }
                AppHelpers.info("cleanOldSessionWithConditions, config = " + config);
                // 查询符合条件的会话
                sessions.addAll(SessionDao.querySessions(cache, config.getPeerUid(),
                        config.getPeerAppId(), MessageUtils.getAllCategoryOfService(config.getServiceId()),
                        false, new Short[]{config.getChannel()}));
                // Each remaining config adds its channel under its service id, e.g. two configs of
                // service 5 with channels 1 and 2 give 5 -> {1, 2}.
                Set<Short> set = mapping.get(config.getServiceId());
                if (set == null) {
                    set = new HashSet<>();
                    mapping.put(config.getServiceId(), set);
                }
                set.add(config.getChannel());
            }
            for (Map.Entry<Integer, SessionConfig2> entry : (Set<Map.Entry<Integer, SessionConfig2>>) sesions.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                // A service with no recorded set gives size 0, so channels stays null for that
                // query; this loop passes true as the boolean argument where the first loop passes
                // false.
                Set<Short> set = mapping.get(entry.getKey());
                int size = CollectionUtils2.sizeOf(set);
                Short[] channels = null;
                if (size > 0) {
                    channels = set.toArray(new Short[size]);
                }
                SessionConfig2 config = entry.getValue();
                sessions.addAll(SessionDao.querySessions(cache, config.getPeerUid(), config.getPeerAppId(),
                        MessageUtils.getAllCategoryOfService(config.getServiceId()), true, channels));
            }

            // 会话总数超出上限时, 按cts升序删除最早的会话
            final ArrayList<DBSession> removed = new ArrayList<>();
            Cursor cursor = null;
            try {
                final SysDBDatabase database = (SysDBDatabase) cache.dbProxy.getDatabase();
                cursor = database.rawQuery("SELECT COUNT(1) FROM session", null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The count is read and the cursor closed before the variable is reused for
                    // the second query, because the finally block only sees the last cursor
                    // assigned.
                    final int count = cursor.getInt(0);
                    cursor.close();
                    if (count > whitelist) {
                        // Example: 120 rows with whitelist 100 gives LIMIT 0,20, selecting the 20
                        // rows with the smallest cts.
                        cursor = database.rawQuery("SELECT cts, key,chatId,channel,category,peerAppId,peerUid,pubCategory,sid FROM session ORDER BY cts ASC LIMIT 0,"
                                + (count - whitelist), null);
                        if (cursor != null && cursor.getCount() > 0) {
                            long cts = 0L;
                            // The cursor starts before the first row, so moveToNext visits every
                            // selected row.
                            while (cursor.moveToNext()) {
                                cts = cursor.getLong(0);
                                final String key = cursor.getString(1);
                                final DBSession session = new DBSession();
                                session.setKey(key);
                                session.setCts(cts);
                                session.setChatId(cursor.getLong(2));
                                session.setChannel((short) cursor.getInt(3));
                                session.setCategory(cursor.getInt(4));
                                session.setPeerAppId((short) cursor.getInt(5));
                                session.setPeerUid(cursor.getLong(6));
                                session.setPubCategory(cursor.getInt(7));
                                session.setSID(cursor.getString(8));
                                removed.add(session);
                                // Each row is deleted by key as soon as it is read, along with its
                                // read, draft and stamp records; the DBSession is rebuilt from the
                                // selected columns so the listener still receives what was
                                // removed.
                                database.deleteRows("session", "key=?", new String[]{key});
                                cache.dbProxy.getSessionReadProxy().removeByKey(key);
                                cache.dbProxy.getSessionDraftProxy().removeByKey(key);
                                cache.dbProxy.getSessionStampProxy().removeByKey(key);
                                // Only the sessionCache removal takes cache.lock; the database
                                // deletes run outside it.
                                synchronized (cache.lock) {
                                    cache.sessionCache.remove(key);
                                }
                            }
                        }
                    }
                }
            } finally {
                // Closes whichever cursor was assigned last, even after an exception; the isClosed
                // check avoids a second close of the count cursor.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // Removed sessions are appended after the ones from the two query loops; the callback
            // runs only when no exception escaped the trimming step.
            sessions.addAll(removed);
            callback.onSuccess(sessions);
        }
    }
