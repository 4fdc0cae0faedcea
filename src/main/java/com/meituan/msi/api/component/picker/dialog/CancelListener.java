package com.meituan.msi.api.component.picker.dialog;

import android.content.DialogInterface;

/** A cancelled picker (its button, back or a tap outside) tells its listener. */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final BasePickerDialog dialog;

    public CancelListener(BasePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
