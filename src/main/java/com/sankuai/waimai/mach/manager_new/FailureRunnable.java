/*
 * Delivers a fixed CacheException to an MPBundleCallback when run, letting a failure be handed to
 * anything that runs Runnables and reported on that thread.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;

public final class FailureRunnable implements Runnable {

    public final MachBundleManager.MPBundleCallback callback;
    public final CacheException error;

    public FailureRunnable(MachBundleManager.MPBundleCallback callback, CacheException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        callback.onFailure(error);
    }
}
