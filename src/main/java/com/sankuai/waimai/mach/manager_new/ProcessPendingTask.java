/*
 * Drains the owner's pending machIds on a background thread. Each id with a BundleInfo in
 * bundleInfoStore is put into bundleCache. Each id without one has its waiting callbacks removed
 * and failed with 17807. The pending set is cleared while its lock is still held, and
 * owner.processPending() runs after the lock is released.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common.TaskExecutor.BackgroundTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ProcessPendingTask extends BackgroundTask {
    /**
     * 被调度对象
     */
    public final BundleLoader owner;

    /**
     * @param owner 业务实例
     */
    public ProcessPendingTask(final BundleLoader owner) {
        this.owner = owner;
    }

    /**
     * 执行
     */
    @Override
    public final void onBackground() {
        // Locking pendingIds across both the loop and clear() means any code that also
        // synchronizes on it cannot add an id in between, where it would be cleared without being
        // handled.
        synchronized (owner.pendingIds) {
            for (final String machId : (CopyOnWriteArraySet<String>) owner.pendingIds) {
                final BundleInfo bundleInfo = owner.bundleInfoStore.get(machId);
                if (bundleInfo == null) {
                    try {
                        // Removing the callback list before notifying means those callbacks are
                        // notified only once. An exception from notifying is swallowed so the
                        // remaining ids are still processed.
                        final List removed = owner.pendingCallbacks.remove(machId);
                        owner.notifyFailure(removed, new CacheException(17807));
                    } catch (final Exception ignored) {
                        // 通知失败时继续处理下一个模板
                    }
                } else {
                    owner.bundleCache.put(bundleInfo);
                }
            }
            owner.pendingIds.clear();
        }
        owner.processPending();
    }
}
