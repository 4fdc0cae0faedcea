/*
 * Main-looper handler that does the delayed show queued by LoadingDialog.showDelayed. On code 11
 * it shows the dialog only if it is not already showing and the weakly held activity is still
 * valid. Exceptions from show are swallowed, so a late message arriving for a finishing activity
 * does not crash.
 */
package com.meituan.android.yoda.widget.tool;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.yoda.util.DisplayUtils;

public final class ShowDialogHandler extends Handler {

    public final LoadingDialog loadingDialog;

    public ShowDialogHandler(final LoadingDialog loadingDialog, final Looper looper) {
        super(looper);
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 11 && !loadingDialog.dialog.isShowing()) {
            try {
                final Activity activity = loadingDialog.activityRef.get();
                if (activity != null && !DisplayUtils.isActivityInvalid(activity)) {
                    loadingDialog.dialog.show();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
