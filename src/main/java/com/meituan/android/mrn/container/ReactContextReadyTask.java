/*
 * Starts a scene's React application once its instance is ready, first wiring the current React
 * context into the delegate when one exists. It stops if the callback's delegate or the delegate's
 * bundle instance is null. Otherwise it builds a ReactSceneContext from the context, the main
 * component name and the content view, and binds the context to each monitor that is present.
 */
package com.meituan.android.mrn.container;

import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.engine.BundleInstance;
import com.meituan.android.mrn.engine.ReactSceneContext;
import com.meituan.android.mrn.utils.LoganLogger;

public final class ReactContextReadyTask implements Runnable {

    public final MRNSceneCompatDelegate.ReactInstanceReadyCallback stateHolder;

    public ReactContextReadyTask(MRNSceneCompatDelegate.ReactInstanceReadyCallback stateHolder) {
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

        final ReactInstanceManager instanceManager = instance.getReactInstanceManager();

        LoganLogger.logWithArgs("[MRNSceneCompatDelegate@initWhenReactContextReady]",
                "MRNSceneCompatDelegate：initWhenReactContextReady ");
        // When there is no manager or no current context, this block is skipped, but
        // startReactApplication below still runs.
        if (null != instanceManager && instanceManager.getCurrentReactContext() != null) {
            delegate.onInstanceReady();
            delegate.sceneContext = new ReactSceneContext(instanceManager.getCurrentReactContext(), delegate.getMainComponentName(), delegate.contentView);
            if (delegate.pageMonitor != null) {
                delegate.pageMonitor.bindReactContext(instanceManager.getCurrentReactContext());
            }
            if (delegate.fspMonitor != null) {
                delegate.fspMonitor.bindReactContext(instanceManager.getCurrentReactContext());
            }
            if (delegate.responseMonitor != null) {
                delegate.responseMonitor.bindReactContext(instanceManager.getCurrentReactContext());
            }
        }

        com.facebook.common.logging.a_2.a("MRNSceneCompatDelegate", "delegate onCreate startReactApplication");
        // The launch options come from the callback, the same source ReactAppStartTask uses.
        MRNSceneCompatDelegate.startReactApplication(delegate, holder.launchOptions);
    }
}
