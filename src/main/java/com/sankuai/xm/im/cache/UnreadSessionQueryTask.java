/*
 * Reads from the session table every row whose sts is at or below a cutoff and whose unread count
 * is positive, optionally limited to a category list, and maps each row to a DBSession with
 * TinyOrmMapper; the cursor is closed quietly in a finally block.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.dianping.video.model.IOUtils;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.DBSession;

import java.util.ArrayList;
import java.util.HashSet;

/** 查询阅读标识过期会话的任务 */
    public final class UnreadSessionQueryTask implements Runnable {

        public final SessionDao cache;
        public final HashSet categories;
        /**
         * Text placed inside "category in (...)"; it is used only when categories is non-empty, so
         * the set acts as the switch, and the builder must hold a comma-separated list for the SQL
         * to parse.
         */
        public final StringBuilder categoryClause;
        public final long cutoffSts;

        public UnreadSessionQueryTask(final SessionDao cache,
                                             final HashSet categories,
                                             final StringBuilder categoryClause,
                                             final long cutoffSts) {
            this.cache = cache;
            this.categories = categories;
            this.categoryClause = categoryClause;
            this.cutoffSts = cutoffSts;
        }

        @Override
        public final void run() {
            final String categoryClauseStr = categories.isEmpty() ? "" : " AND category in (" + categoryClause.toString() + ")";
            // Values are concatenated into the clause, e.g. cutoff 500 with builder "1,2" gives
            // sts<=500 AND unread>0 AND category in (1,2).
            final String where = "sts<=" + cutoffSts + " AND unread>0" + categoryClauseStr;

            final DatabaseHandle handle = cache.dbProxy.getDatabase();
            Cursor cursor = null;
            ArrayList<DBSession> sidReads = null;
            try {
                cursor = ((SysDBDatabase) handle).queryTable("session", where, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // The list is created only when rows exist, so it stays null for a null or
                    // empty cursor.
                    sidReads = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        final DBSession sidRead = (DBSession) TinyOrmMapper.getInstance().mapRow(DBSession.class, cursor);
                        sidReads.add(sidRead);
                    }
                }
            } finally {
                // closeQuietly is reached even if mapping a row throws.
                IOUtils.closeQuietly(cursor);
            }
        }
    }
