/*
 * Moves one session's messages inside an sts window from msgStatus 7 to 9, in the database and in
 * MessageCache's in-memory entries, then recomputes the session holder's dirty flag. The lower end
 * of the window comes from cache.queryLatestSts and the upper end is the sts given to the task.
 * The database update goes first, and the memory pass runs only if it changed rows. Both memory
 * steps hold cache.lock.
 */
package com.sankuai.xm.im.cache;

import android.content.ContentValues;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.session.SessionId;

import java.util.Map;
import java.util.Set;

/** 消息状态更新任务 */
    public final class MessageStatusUpdateTask implements Runnable {

        public final MessageCache cache;
        public final SessionId sessionId;
        /**
         * Inclusive upper bound of the sts window.
         */
        public final long sts;

        public MessageStatusUpdateTask(long sts,
                MessageCache cache, final SessionId sessionId) {
            this.cache = cache;
            this.sessionId = sessionId;
            this.sts = sts;
        }

        @Override
        public final void run() {
            // A value of 0 or less skips both updates, but the dirty flag below is still
            // recomputed against that value.
            long cutt = cache.queryLatestSts(sessionId);
            if (cutt > 0) {
                final MessageCache.SqlQuery query = new MessageCache.SqlQuery(0);
                query.whereClause = "sts<=? AND sts>=? AND msgStatus=?";
                // Example: cutt 100 and sts 200 select rows with sts from 100 to 200 inclusive
                // whose msgStatus is 7.
                query.whereArgs = new String[] { String.valueOf(sts), String.valueOf(cutt), String.valueOf(7) };
                final MessageCache.SqlQuery sqlQuery = MessageCache.buildSqlQuery(sessionId, query);
                if (sqlQuery != null) {
                    final DatabaseHandle handle = cache.dbProxy.getDatabase();
                    final ContentValues value = new ContentValues();
                    value.put("msgStatus", Integer.valueOf(9));
                    final int updated = ((SysDBDatabase) handle).updateRows(MessageCache.tableName(
                                            sessionId.getCategory()), value, sqlQuery.whereClause, sqlQuery.whereArgs);
                    if (updated > 0) {
                        // 处理内存缓存
                        synchronized (cache.lock) {
                            if (cache.sessionHolders.containsKey(sessionId.getKey())) {
                                for (Map.Entry entry : (Set<Map.Entry>) cache.sessionHolders.get(sessionId.getKey()).entries.entrySet()) {
                                    final CacheEntry cacheEntry = (CacheEntry) entry.getValue();
                                    // Applies the same status and window test as the SQL to each
                                    // entry, so memory matches the updated rows; null entries are
                                    // skipped.
                                    if (cacheEntry == null || cacheEntry.getMsgStatus() != 7) {
                                        continue;
                                    }
                                    final long entrySts = cacheEntry.getSts();
                                    if (entrySts <= sts && entrySts >= cutt) {
                                        cacheEntry.setMsgStatus(9);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // 更新脏标识
            synchronized (cache.lock) {
                if (cache.containsSession(sessionId)) {
                    // The holder is marked dirty when its latest sts is not past cutt, e.g. latest
                    // 100 with cutt 100 gives dirty, and 150 gives not dirty.
                    if (cache.sessionHolders.get(sessionId.getKey()).getLatestSts() <= cutt) {
                        cache.sessionHolders.get(sessionId.getKey()).setDirty(true);
                    } else {
                        cache.sessionHolders.get(sessionId.getKey()).setDirty(false);
                    }
                }
            }
        }
    }
