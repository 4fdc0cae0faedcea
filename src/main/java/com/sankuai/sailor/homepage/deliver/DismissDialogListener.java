/*
 * Confirm-button handler for the CourierAlertDialog shown when camera attempts exceed the limit; a
 * click only dismisses the dialog it was built with.
 */
package com.sankuai.sailor.homepage.deliver;

import android.content.DialogInterface;

import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final CourierAlertDialog dialog;

    public DismissDialogListener(CourierAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
