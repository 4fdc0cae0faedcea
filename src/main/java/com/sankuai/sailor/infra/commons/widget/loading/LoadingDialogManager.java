/*
 * Holds at most one loading dialog obtained from LoadingDialogs. Showing a new dialog first
 * dismisses the current one, and release also drops the reference. One shared instance is created
 * lazily through InstanceHolder.
 */
package com.sankuai.sailor.infra.commons.widget.loading;

import android.app.Activity;
import android.app.AlertDialog;

import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

public final class LoadingDialogManager {

    public AlertDialog dialog;

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void release() {
        dismissDialog();
        dialog = null;
    }

    public final void showDialog(Activity activity) {
        dismissDialog();
        this.dialog = LoadingDialogs.showLoadingDialog(activity);
    }

    public static final class InstanceHolder {
        public static final LoadingDialogManager INSTANCE = new LoadingDialogManager();
    }
}
