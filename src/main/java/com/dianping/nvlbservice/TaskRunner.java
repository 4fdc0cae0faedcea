/*
 * Runs one of three background jobs chosen by an integer kind, casting the target to the type that
 * kind expects. Kind 0 fills in the primary and secondary hosts of an IpFetchTask once, falling
 * back to hosts derived from an app id when the provider gives none. Kind 1 refreshes failover
 * domains and reposts itself on the manager's handler, so it repeats for as long as that handler
 * runs. Any other kind loads every row of the session table into the SessionDao cache in batches,
 * guarded by the dao's loading flag and lock.
 */
package com.dianping.nvlbservice;

import android.database.Cursor;

import com.sankuai.sailor.infra.base.network.retrofit.failover.FailoverManager;
import com.sankuai.xm.base.db.DatabaseException;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionDao;
import com.sankuai.xm.im.cache.bean.DBSession;

import dianping.com.nvlinker.NVLinker;

import java.util.HashMap;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run: 0 and 1 are handled explicitly, and every other value takes the
     * session-loading branch.
     */
    public final int kind;
    /**
     * Must match the type that kind expects (IpFetchTask, FailoverManager or SessionDao), or run
     * throws ClassCastException at the cast.
     */
    public final Object target;

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                IpFetchTask ipFetchTask = (IpFetchTask) this.target;
                // The flag is set to true and never cleared here, so a given task applies hosts at
                // most once and later runs do nothing.
                if (ipFetchTask.fetching.compareAndSet(false, true)) {
                    if (ipFetchTask.provider.hasPrimary()) {
                        String primaryHost = ipFetchTask.provider.getPrimaryHost();
                        if (LbUtils.isNullOrEmpty(primaryHost)) {
                            int appID;
                            // A positive fetch-IP app id wins over the general app id; for
                            // example, fetch id 0 and app id 10 gives primaryHostFor(10).
                            if (NVLinker.getFetchIPAppId() > 0) {
                                appID = NVLinker.getFetchIPAppId();
                            } else {
                                appID = NVLinker.getAppID();
                            }
                            primaryHost = IpProvider.primaryHostFor(appID);
                        }
                        ipFetchTask.applyHost(1, primaryHost);
                    }
                    // Checked independently of the primary, so either host, both or neither may be
                    // applied.
                    if (ipFetchTask.provider.hasSecondary()) {
                        String secondaryHost = ipFetchTask.provider.getSecondaryHost();
                        if (LbUtils.isNullOrEmpty(secondaryHost)) {
                            int appID2;
                            if (NVLinker.getFetchIPAppId() > 0) {
                                appID2 = NVLinker.getFetchIPAppId();
                            } else {
                                appID2 = NVLinker.getAppID();
                            }
                            secondaryHost = IpProvider.secondaryHostFor(appID2);
                        }
                        ipFetchTask.applyHost(3, secondaryHost);
                    }
                }
                return;
            case 1:
                FailoverManager failoverManager = (FailoverManager) this.target;
                // Runs before the repost, so an exception from fetchDomains ends the chain because
                // the next post is never made.
                failoverManager.fetchDomains();
                // reschedule every five minutes
                failoverManager.retryHandler.postDelayed(this, 300000L);
                return;
            default:
                // Proceeds only when loading reads false; otherwise the run returns without
                // touching the database.
                if (((SessionDao) this.target).loading.compareAndSet(false, ((SessionDao) this.target).loading.get())) {
                    Cursor cursor = null;
                    try {
                        try {
                            DatabaseHandle databaseHandle = ((SessionDao) this.target).dbProxy.getDatabaseHandle();
                            // A null handle skips loading entirely; the cursor stays null and the
                            // finally block has nothing to close.
                            if (databaseHandle != null) {
                                ((SessionDao) this.target).loading.getAndSet(false);
                                long currentTimeMillis = System.currentTimeMillis();
                                SysDBDatabase sysDBDatabase = (SysDBDatabase) databaseHandle;
                                // Rows come in descending sts order, so when two rows share a key
                                // the later, lower-sts row overwrites the earlier one, first in
                                // the batch map and then in the cache.
                                cursor = sysDBDatabase.queryColumns("session", null, null, null, "sts desc", null);
                                if (cursor != null) {
                                    int count = cursor.getCount();
                                    if (count > 0) {
                                        long currentTimeMillis2 = System.currentTimeMillis();
                                        com.bumptech.glide.AppHelpers.info("SessionDBProxy::loadOnQueue SessionDBLoad start. should load : " + count);
                                        HashMap hashMap = new HashMap();
                                        while (true) {
                                            if (!cursor.moveToNext()) {
                                                break;
                                            }
                                            // Rows that the mapper returns as null are skipped and
                                            // do not count toward a batch.
                                            DBSession session = (DBSession) TinyOrmMapper.getInstance().mapRow(DBSession.class, cursor);
                                            if (session != null) {
                                                hashMap.put(session.getKey(), session);
                                                // flush to the cache in batches of 100
                                                if (hashMap.size() >= 100) {
                                                    SessionDao sessionDao = (SessionDao) this.target;
                                                    // Each batch is added under the dao lock, so the
                                                    // lock is held per batch rather than for the whole
                                                    // scan, and the map is cleared afterwards for reuse.
                                                    synchronized (sessionDao.lock) {
                                                        sessionDao.sessionCache.putAll(hashMap);
                                                    }
                                                    hashMap.clear();
                                                }
                                            }
                                        }
                                        // Flushes the remainder; with 250 mapped rows, two batches
                                        // of 100 go in during the loop and the last 50 go in here.
                                        SessionDao sessionDao2 = (SessionDao) this.target;
                                        synchronized (sessionDao2.lock) {
                                            sessionDao2.sessionCache.putAll(hashMap);
                                        }
                                        Object[] logArgs = new Object[3];
                                        // The first timing covers the query and count, the second
                                        // covers row mapping and cache filling; the size is the
                                        // whole cache, not just the rows loaded in this run.
                                        logArgs[0] = Long.valueOf(currentTimeMillis2 - currentTimeMillis);
                                        logArgs[1] = Long.valueOf(System.currentTimeMillis() - currentTimeMillis2);
                                        logArgs[2] = Integer.valueOf(((SessionDao) this.target).sessionCache.size());
                                        com.bumptech.glide.AppHelpers.info("SessionDBProxy::loadOnQueue SessionDBLoad done cursor count time %d, time %d ms, size = %d.", logArgs);
                                        ((SessionDao) this.target).loading.getAndSet(true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ((SessionDao) this.target).loading.getAndSet(false);
                            // The flag is reset before rethrowing so a later run can try again;
                            // the failure is logged, reported, then wrapped in DatabaseException.
                            com.bumptech.glide.AppHelpers.exception("SessionDBProxy::loadOnQueue = > exception", e);
                            DBProxy.reportDbError("SessionDBProxy.loadOnQueue", e.toString());
                            throw new DatabaseException(e);
                        }
                    } finally {
                        // Closed on both the normal and the failing path, including after the
                        // rethrow.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    ((SessionDao) this.target).loading.compareAndSet(true, ((SessionDao) this.target).loading.get());
                    return;
                }
                return;
        }
    }
}
