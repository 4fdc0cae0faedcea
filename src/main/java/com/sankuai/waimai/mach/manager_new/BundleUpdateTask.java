/*
 * Runs on a background thread and asks the owner to request an update for each machId in its
 * update queue, one after another.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager_new.common.TaskExecutor.BackgroundTask;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 对所有待更新的模板逐个发起更新
 */
public final class BundleUpdateTask extends BackgroundTask {
    public final BundleLoader owner;

    public BundleUpdateTask(final BundleLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onBackground() {
        // The cast requires updateQueue to be a CopyOnWriteArraySet. Iterating its snapshot lets
        // ids be added or removed during the loop without a ConcurrentModificationException.
        for (final String machId : (CopyOnWriteArraySet<String>) owner.updateQueue) {
            owner.requestUpdate(machId);
        }
    }
}
