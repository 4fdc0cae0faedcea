/*
 * Runnable whose work depends on the mode given at construction. Mode 0 asks an Input to take
 * focus. Any other mode fills a SessionStampCache from the "chat_stamp" database table, putting
 * each row into the cache's map under its lock and then marking the cache loaded. Database
 * failures are logged and reported, then rethrown as DBException. The cursor is always closed, and
 * load statistics are reported whether or not the load succeeded.
 */
package com.meituan.msi.api.component.input;

import android.database.Cursor;

import com.bumptech.glide.AppHelpers;
import com.dianping.video.model.AppUtils2;
import com.meituan.msi.util.Grayscale;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.CacheStatistics;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionStampCache;
import com.sankuai.xm.im.session.entry.SessionStamp;

public final class DeferredInputTask implements Runnable {
    public final Object target;
    /**
     * Chooses the branch in run, and the target must match it: an Input for 0 and a
     * SessionStampCache for any other value, or the cast throws ClassCastException.
     */
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // 两种灰度状态下均请求焦点
                if (Grayscale.isAllowed("1230200_88339238_inputClearFocusGray")) {
                    ((Input) target).requestFocus();
                } else {
                    ((Input) target).requestFocus();
                }
                return;
            default:
                // Once loaded is true, later runs skip the query.
                if (!((SessionStampCache) target).loaded.get()) {
                    SessionStampCache cache = (SessionStampCache) target;
                    long startTime = System.currentTimeMillis();
                    Cursor cursor = null;
                    try {
                        DatabaseHandle database = cache.dbProxy.getDatabase();
                        // If there is no database handle, or the query returns no cursor, loaded
                        // stays false, so a later run tries again.
                        if (database != null) {
                            cursor = ((SysDBDatabase) database).queryColumns("chat_stamp", null, null, null, null, null);
                            if (cursor != null) {
                                // An empty table still counts as loaded, so the cache is not
                                // queried again.
                                if (cursor.getCount() <= 0) {
                                    cache.loaded.set(true);
                                } else {
                                    while (cursor.moveToNext()) {
                                        SessionStamp stamp = (SessionStamp) TinyOrmMapper.getInstance()
                                                .fromCursor(SessionStamp.class, cursor);
                                        if (stamp != null) {
                                            // Rows the mapper turns into null are skipped. Two
                                            // rows with the same chat key leave the later row in
                                            // the map.
                                            synchronized (cache.lock) {
                                                cache.stampMap.put(stamp.getChatKey(), stamp);
                                            }
                                        }
                                    }
                                    cache.loaded.set(true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppHelpers.exception("SessionStampDBProxy::loadOnQueue => exception.", e);
                        DBProxy.reportDbError("SessionStampDBProxy.loadOnQueue", e.toString());
                        // Because this exception is rethrown, loaded stays false and the failure
                        // reaches the caller of run.
                        throw new DBException(e);
                    } finally {
                        AppUtils2.closeQuietly(cursor);
                        long cost = System.currentTimeMillis() - startTime;
                        // Runs on success and on failure. The cost is elapsed milliseconds
                        // (started at 1000 and finished at 1250 gives 250), reported together with
                        // the map's current size.
                        CacheStatistics.reportLoad(cache.stampMap.size(), -1, cost, "SessionStampDBProxyLoad");
                    }
                }
                return;
        }
    }

    public DeferredInputTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
