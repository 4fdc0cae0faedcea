/*
 * Deletes one session's messages whose cts is below a cutoff, first from the database table for
 * the session's category and then from the in-memory SessionHolder of MessageCache. The SQL filter
 * comes from MessageCache.buildSqlQuery applied to a plain cts clause. The memory pass runs only
 * when the database delete removed at least one row, and it holds cache.lock, the lock
 * MessageStatusUpdateTask also takes for sessionHolders.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/** 清理过期消息实体 */
    public final class ExpiredSessionCleanTask implements Runnable {

        public final MessageCache cache;
        /**
         * Exclusive bound: only entries with cts strictly less than this are removed, in SQL and
         * in memory alike.
         */
        public final long cutoffCts;
        public final SessionId sessionId;

        public ExpiredSessionCleanTask(final long cutoffCts, MessageCache cache,
                    final SessionId sessionId) {
            this.cache = cache;
            this.cutoffCts = cutoffCts;
            this.sessionId = sessionId;
        }

        @Override
        public final void run() {
            final DatabaseHandle handle = cache.dbProxy.getDatabase();
            // 清理库中数据
            final MessageCache.SqlQuery query = new MessageCache.SqlQuery();
            query.whereClause = "cts<?";
            query.whereArgs = new String[] { String.valueOf(cutoffCts) };
            // buildSqlQuery turns the cts clause into the final filter for this session; a null
            // result ends the task with nothing deleted in either place.
            final MessageCache.SqlQuery sqlQuery = MessageCache.buildSqlQuery(sessionId, query);
            if (sqlQuery == null) {
                return;
            }
            final int deleted = ((SysDBDatabase) handle).deleteRows(MessageCache.tableName(sessionId.getCategory()),
                                                                    sqlQuery.whereClause, sqlQuery.whereArgs);
            // When no row was deleted, the memory cache is left as it is.
            if (deleted > 0) {
                // 清理内存数据
                synchronized (cache.lock) {
                    if (cache.containsSession(sessionId)) {
                        final MessageCache.SessionHolder holder = cache.sessionHolders.get(sessionId.getKey());
                        // Matches are collected first and removed after the loop, so
                        // holder.entries is not changed while its entrySet is being iterated; the
                        // list is allocated only on the first match.
                        ArrayList<CacheEntry> matches = null;
                        for (Map.Entry entry : (Set<Map.Entry>) holder.entries.entrySet()) {
                            if (((CacheEntry) entry.getValue()).getCts() < cutoffCts) {
                                if (matches == null) {
                                    matches = new ArrayList<>();
                                }
                                matches.add((CacheEntry) entry.getValue());
                            }
                        }
                        if (matches != null) {
                            for (final CacheEntry entry : matches) {
                                holder.removeEntry(entry, false);
                            }
                        }
                    }
                }
            }
        }


    }
