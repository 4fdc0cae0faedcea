/*
 * Writes DBSyncRead records in one transaction and keeps each record that TinyOrmMapper.update
 * accepts in a map keyed by chat key. The finally block ends the transaction and copies that map
 * into the holder's cache under its lock when caching is enabled. It reports onSuccess with the
 * input list if at least one record was stored, else onFailure with code 10019. The map and the
 * input list are then cleared.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DatabaseException;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.bean.DBSyncRead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/* Stores the sync-read records in one transaction and mirrors the stored ones into the in-memory cache. */
public final class SyncReadAddTask implements Runnable {
    public final Callback callback;
    public final ArrayList items;
    public final SyncReadHolder owner;

    public SyncReadAddTask(SyncReadHolder syncReadHolder, ArrayList arrayList, Callback callback) {
        this.owner = syncReadHolder;
        this.items = arrayList;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HashMap hashMap = new HashMap();
        String error = null;
        DatabaseHandle dB = null;
        try {
            try {
                dB = this.owner.dbProxy.getDatabase();
                BaseDBProxy.beginTransaction(dB);
                // prepare runs inside the transaction, on the same handle, before any update.
                this.owner.prepare(dB);
                Iterator it = this.items.iterator();
                while (it.hasNext()) {
                    DBSyncRead dBSyncRead = (DBSyncRead) it.next();
                    // A failed update is only logged and skipped; the transaction is still marked
                    // successful when nothing throws.
                    if (TinyOrmMapper.getInstance().update(dB, dBSyncRead)) {
                        hashMap.put(dBSyncRead.getChatKey(), dBSyncRead);
                    } else {
                        com.bumptech.glide.AppHelpers.warn("SyncReadDBProxy.adds, updated failed = " + dBSyncRead.toString());
                    }
                }
                BaseDBProxy.setTransactionSuccessful(dB);
            } catch (Exception e) {
                error = e.toString();
                hashMap.clear();
                DBProxy.reportDbError("SyncReadDBProxy:adds", error);
                throw new DatabaseException(e);
            }
        } finally {
            // Runs whether or not the body threw, so the transaction is ended on both the success
            // and the failure path.
            BaseDBProxy.endTransaction(dB);
            if (!hashMap.isEmpty() && IMClient.getInstance().isCacheEnabled()) {
                synchronized (this.owner.lock) {
                    this.owner.cache.putAll(hashMap);
                }
            }
            // A single stored record is enough for success; error stays null when nothing threw
            // but every update failed.
            if (!hashMap.isEmpty()) {
                this.callback.onSuccess(this.items);
            } else {
                this.callback.onFailure(10019, error);
            }
            hashMap.clear();
            // The caller's list is cleared after the callback, which received that same list
            // object, so callers must not use it once run() returns.
            this.items.clear();
        }
    }
}
