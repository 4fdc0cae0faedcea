/*
 * Runnable that passes the stored entry to the stored callback; the callback is called unchecked,
 * so it must not be null.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

public final class SuccessNotifier implements Runnable {

    private final BundleCallback callback;
    private final BundleEntry entry;

    public SuccessNotifier(BundleCallback callback, BundleEntry entry) {
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public void run() {
        callback.onSuccess(entry);
    }
}
