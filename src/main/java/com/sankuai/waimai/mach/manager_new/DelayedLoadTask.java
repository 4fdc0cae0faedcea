/*
 * Runnable that holds a loader, bundle id, options and callback and calls
 * BundleLoader.loadWithCallback only when run, so the load happens on whatever thread runs it.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.machpro.bundle.BundleLoadOptions;

public final class DelayedLoadTask implements Runnable {

    public final BundleLoader manager;
    public final String bundleId;
    public final BundleLoadOptions listener;
    public final BundleLoadCallback callback;

    public DelayedLoadTask(BundleLoader manager, String bundle, BundleLoadOptions listener, BundleLoadCallback callback) {
        this.manager = manager;
        this.bundleId = bundle;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BundleLoader.loadWithCallback(manager, bundleId, listener, callback);
    }
}
