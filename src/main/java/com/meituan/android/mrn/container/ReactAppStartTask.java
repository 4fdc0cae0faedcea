/*
 * Continues a scene launch once a React instance is ready. It resolves the delegate and its bundle
 * instance from the callback, and returns quietly if either is null. It then marks the instance
 * USED, notifies the delegate and sets bridge type 0 on the page monitor. Finally it starts the
 * React application with the callback's launch options.
 */
package com.meituan.android.mrn.container;

import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.engine.InstanceState;

public final class ReactAppStartTask implements Runnable {

    public final MRNSceneCompatDelegate.ReactInstanceReadyCallback stateHolder;

    public ReactAppStartTask(MRNSceneCompatDelegate.ReactInstanceReadyCallback stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public final void run() {
        final MRNSceneCompatDelegate.ReactInstanceReadyCallback holder = stateHolder;
        final MRNSceneCompatDelegate delegate = holder.getDelegate();
        if (delegate == null) {
            return;
        }
        final BundleInstance instance = delegate.bundleInstance;
        if (instance == null) {
            return;
        }
        instance.state = InstanceState.USED;
        delegate.onInstanceReady();
        delegate.pageMonitor.setBridgeType(0);
        MRNSceneCompatDelegate.startReactApplication(delegate, holder.launchOptions);
    }
}
