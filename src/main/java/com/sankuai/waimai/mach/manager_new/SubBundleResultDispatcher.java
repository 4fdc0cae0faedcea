/*
 * Runnable that passes a sub-bundle result's bundle to dispatch() on the bundle currently held by
 * a BundleHolder. Any exception is caught so run() completes, including the NullPointerException
 * raised if getBundle() returns null. A message built from the result bundle's name, its version
 * and the exception text is then passed to c0.k.
 */
package com.sankuai.waimai.mach.manager_new;

import com.facebook.react.uimanager.c0;
import com.sankuai.waimai.machpro.bundle.subbundle.SubBundleResult;
import com.sankuai.waimai.mach.common.MachGlobal;

public final class SubBundleResultDispatcher implements Runnable {
    public final BundleHolder bundleManager;
    public final SubBundleResult result;

    public SubBundleResultDispatcher(final BundleHolder bundleManager, final SubBundleResult result) {
        this.bundleManager = bundleManager;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            // getBundle() is read when run() executes, so the dispatch targets whichever bundle
            // the holder has at that moment, not the one it held when this runnable was built.
            bundleManager.getBundle().dispatch(result.bundle);
        } catch (final Exception e) {
            MachGlobal.getInstance().isReady();
            c0.k(result.bundle.getBundleName() + result.bundle.getBundleVersion() + "dispatch load subbundle result with " + e.getMessage());
        }
    }
}
