/*
 * Handles a JavaScript call error for a scene delegate by choosing between one in-place bundle
 * reload and an error report. If the delegate's content view exists but has no children, the first
 * error reloads the bundle and later ones report code 45. A null or non-empty content view reports
 * code 43. The delegate's jsErrorReloaded flag is the shared state that limits this to a single
 * reload attempt.
 */
package com.meituan.android.mrn.container;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.mrn.utils.LoganLogger;

public final class JsErrorReloadTask implements Runnable {

    public final String message;
    public final MRNSceneCompatDelegate.DelegateJSCallExceptionHandler holder;

    public JsErrorReloadTask(MRNSceneCompatDelegate.DelegateJSCallExceptionHandler holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void run() {
        ViewGroup v = holder.delegate.contentView;
        // A null content view also falls to the else branch, so it reports 43 rather than
        // reloading.
        if (v != null && v.getChildCount() <= 0) {
            if (!holder.delegate.jsErrorReloaded) {
                // The flag is set before reloading, so an error that arrives after this point
                // takes the branch that reports 45 instead of reloading again.
                holder.delegate.jsErrorReloaded = true;
                if (holder.delegate.pageMonitor != null) {
                    holder.delegate.pageMonitor.onReload();
                }
                // reload the bundle in the same container
                MRNSceneCompatDelegate delegate = holder.delegate;
                LoganLogger.logWithArgs("[MRNSceneCompatDelegate@reLoad]",
                        "MRNSceneCompatDelegate：reLoad");
                // A reload needs the container, content view and root view; if any is missing,
                // code 45 is reported and no monitor or bundle state is touched.
                if (delegate.getContainer() != null && delegate.contentView != null && delegate.reactRootView != null) {
                    if (delegate.pageMonitor != null) {
                        delegate.pageMonitor.setReload(true);
                    }
                    if (delegate.pageMonitor != null) {
                        delegate.pageMonitor.reset();
                    }
                    delegate.getContainer().showLoadingView();
                    delegate.clearState();
                    delegate.releaseBundleInstance();
                    View errorView = delegate.getContainer().getErrorView();
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    delegate.loadBundle(true, true);
                } else {
                    delegate.handleError(45);
                }
            } else {
                LoganLogger.logWithArgs("[DelegateJSCallExceptionHandler@run]",
                        "MRNSceneCompatDelegate：mrnJSErrorLoad " + message);
                holder.delegate.handleError(45);
            }
        } else {
            LoganLogger.logWithArgs("[DelegateJSCallExceptionHandler@run]",
                    "MRNSceneCompatDelegate：mrnJSErrorShowError " + message);
            holder.delegate.handleError(43);
        }
    }
}
