/*
 * Ties one target Dialog to its holder's lifecycle: a pause dismisses it if showing, and view
 * destruction hands it to DialogUtils.release.
 */
package com.sankuai.xm.base.util;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.sankuai.xm.base.lifecycle.BaseLifecycleObserver;

public final class DialogLifecycleObserver extends BaseLifecycleObserver<Dialog> {
    public DialogLifecycleObserver(Object holder) {
        super(holder);
    }

    @Override
    public void onDestroyView() {
        DialogUtils.release(getTarget());
        if (getTarget() instanceof AlertDialog) {
            // For an AlertDialog, the object returned by ReflectionUtils.getAlertDialogField is
            // released as well.
            DialogUtils.release(ReflectionUtils.getAlertDialogField(getTarget()));
        }
    }

    @Override
    public void onPause() {
        // if the dialog is showing we should dismiss it
        Dialog cached = getTarget();
        if (cached != null && cached.isShowing()) {
            cached.dismiss();
        }
    }
}
