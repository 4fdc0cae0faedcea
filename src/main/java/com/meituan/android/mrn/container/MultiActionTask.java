/*
 * Runs one of several actions chosen by an integer kind, casting the shared target to the type
 * that kind needs. Kind 2 focuses a component's view. Every kind other than 0, 1 and 2, negatives
 * included, runs a bundle load task and then removes this runnable from the loader's pending list.
 */
package com.meituan.android.mrn.container;

import android.view.View;

import com.sankuai.waimai.mach.component.base.MachBaseComponent;
import com.sankuai.waimai.mach.utils.BundleLoadTask;
import com.sankuai.waimai.mach.utils.GundamLoader;

import java.util.List;

public final class MultiActionTask implements Runnable {

    /**
     * Selects the branch in run; target must have the matching type or the cast throws
     * ClassCastException.
     */
    public final int type;
    public final Object target;

    public MultiActionTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
            case 1:
                // Kinds 0 and 1 served the MRN scene container's bundle load and the map
                // renderer's marker info-window pass: neither is made in this app.
                throw new IllegalStateException("kind " + type);

            case 2:
                MachBaseComponent component = (MachBaseComponent) target;
                View v = component.view;
                if (v != null) {
                    v.requestFocus();
                }
                return;

            default:
                BundleLoadTask task = (BundleLoadTask) target;
                // Any failure of the load is swallowed. The finally block then drops this exact
                // task object from the "GundamLocalBundles" list while holding the GundamLoader
                // class lock, so the entry goes whether or not the load succeeded.
                try {
                    task.run();
                } catch (Throwable e) {
                    // ignore
                } finally {
                    synchronized (GundamLoader.class) {
                        List<Runnable> runnables = GundamLoader.pendingRunnables.get("GundamLocalBundles");
                        if (runnables != null) {
                            runnables.remove(this);
                        }
                    }
                }
        }
    }
}
