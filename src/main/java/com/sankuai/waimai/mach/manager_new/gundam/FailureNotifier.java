/*
 * Runnable that hands a failed entry to its own callback, and does nothing when no callback is
 * set.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

public final class FailureNotifier implements Runnable {

    private final BundleEntry entry;

    public FailureNotifier(BundleEntry bundleEntry) {
        this.entry = bundleEntry;
    }

    @Override
    public void run() {
        BundleCallback cb = entry.callback;
        if (cb != null) {
            cb.onFailure(entry);
        }
    }
}
