/*
 * Binds LoadingView's progress and textView fields to the views with the loading_progress and
 * loading_text ids, and clears them again in unbind.
 */
package com.meituan.banma.base.common.ui.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.base.common.ui.R;

public class LoadingView_ViewBinding implements Unbinder {
    private LoadingView target;

    @UiThread
    public LoadingView_ViewBinding(LoadingView target) {
        // The view itself is used as the root for the id lookups.
        this(target, target);
    }

    @UiThread
    public LoadingView_ViewBinding(LoadingView target, View source) {
        this.target = target;
        // Each view is looked up by id under source and cast to the field's type.
        target.textView = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'textView'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'progress'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoadingView target = this.target;
        // A second unbind, or one after the bindings are cleared, throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so later calls see it as already
        // unbound.
        this.target = null;
        target.textView = null;
        target.progress = null;
    }
}
