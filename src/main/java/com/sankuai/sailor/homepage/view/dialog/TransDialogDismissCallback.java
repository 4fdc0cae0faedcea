/*
 * Dismiss listener for the dialog in TransDialogActivity. It finishes the hosting activity, then
 * forwards the dismiss to the config's dismissCallback if one is set.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.content.DialogInterface;

public final class TransDialogDismissCallback implements
        DialogInterface.OnDismissListener {

    public final TransDialogActivity transDialogActivity;
    public final TransDialogActivity.DialogConfig dialogConfig;

    public TransDialogDismissCallback(TransDialogActivity transDialogActivity, TransDialogActivity.DialogConfig dialogConfig) {
        this.transDialogActivity = transDialogActivity;
        this.dialogConfig = dialogConfig;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // finish() runs first, so the caller's callback runs while the activity is already
        // finishing. A null dismissCallback is skipped.
        transDialogActivity.finish();
        TransDialogActivity.DialogConfig config = dialogConfig;
        if (TransDialogActivity.DialogConfig.getDismissListener(config) != null) {
            TransDialogActivity.DialogConfig.getDismissListener(config).onDismiss(dialogInterface);
        }
    }
}
