/*
 * Several deferred actions share one Runnable: 0 ticks a heartbeat scheduler's callback, 1 runs an
 * AsynchronousTask held through a weak reference, 2 refreshes a ListRecyclerView, and 3 wipes
 * pending sync-read state from both the msg_sync_read table and the in-memory cache.
 */
package com.dianping.base.push.medusa;

import com.meituan.android.yoda.asynchronous.AsynchronousTask;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.sankuai.waimai.machpro.component.list.ListRecyclerView;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.im.cache.SyncReadHolder;

import java.lang.ref.WeakReference;

/**
 * type chooses the action and the cast of target; each case expects a target of one class. (The gesture
 * handler's merged case is cut: nothing here creates it.)
 */
public final class SafeRunnable implements Runnable {
    public final int type;
    public final Object target;

    public SafeRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((HeartbeatScheduler) this.target).callback.onHeartbeat();
                return;
            case 1:
                // The weak reference leaves the task collectable; once it is collected, get
                // returns null, execute is skipped, and the log line still records null.
                WeakReference weakReference = (WeakReference) this.target;
                if (weakReference != null) {
                    AsynchronousTask task = (AsynchronousTask) weakReference.get();
                    if (task != null) {
                        task.execute();
                    }
                    YodaLogger.logInfo("SafeRunnable", "run, task = " + task);
                    return;
                }
                return;
            case 2:
                ((ListRecyclerView) this.target).refresh();
                return;
            case 3:
                SyncReadHolder syncReadHolder = (SyncReadHolder) this.target;
                // Clears the pending flag first, then calls deleteRows on msg_sync_read with both
                // further arguments null, then empties the cache while holding the holder's lock.
                syncReadHolder.pending.set(false);
                ((SysDBDatabase) syncReadHolder.dbProxy.getDatabase()).deleteRows("msg_sync_read", null, null);
                synchronized (syncReadHolder.lock) {
                    syncReadHolder.cache.clear();
                }
                return;
            // Types other than 0 to 3 do nothing.
            default:
                return;
        }
    }

    /**
     * Wraps the task in a WeakReference and sets type 1, so run takes the weak-task branch; the
     * log line reads the task back through that reference.
     */
    public SafeRunnable(AsynchronousTask task) {
        this.type = 1;
        this.target = new WeakReference<>(task);
        YodaLogger.logInfo("SafeRunnable", "Constructor, task = " + ((AsynchronousTask) ((WeakReference) this.target).get()));
    }
}
