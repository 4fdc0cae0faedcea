package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.machpro.bundle.BundleLoadOptions;
import com.sankuai.waimai.mach.manager_new.common.TaskExecutor;

/**
 * Same load as DelayedLoadTask, run through TaskExecutor, so loadWithCallback executes
 * inside onBackground and the callback sees that thread unless it reposts.
 */
public final class BackgroundLoadTask extends TaskExecutor.BackgroundTask {

    public final BundleLoader manager;
    public final String bundleId;
    public final BundleLoadOptions listener;
    public final BundleLoadCallback callback;

    public BackgroundLoadTask(BundleLoader manager,
                              String bundleId,
                              BundleLoadOptions listener,
                              BundleLoadCallback callback) {
        this.manager = manager;
        this.bundleId = bundleId;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void onBackground() {
        BundleLoader.loadWithCallback(manager, bundleId, listener, callback);
    }
}
