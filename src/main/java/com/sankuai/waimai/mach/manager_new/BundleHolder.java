/*
 * Mutable holder for a bundle load listener, a ready flag and a timing record; only the listener
 * has accessors, and the other two fields are accessed directly.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.container.BundleLoadListener;
import com.sankuai.waimai.machpro.monitor.TimingRecord;

public final class BundleHolder {

    public BundleLoadListener bundle;
    public boolean ready;
    public TimingRecord monitor;

    public final BundleLoadListener getBundle() {
        return bundle;
    }

    public final void setBundle(BundleLoadListener bundle) {
        this.bundle = bundle;
    }
}
