package com.meituan.msi.view;

import android.view.View;

/** The modal's right (confirm) button: closes the dialog and tells the listener its caller gave. */
final class RightClickListener implements View.OnClickListener {
    private final ModalDialog dialog;

    RightClickListener(ModalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.rightClickListener != null) {
            dialog.rightClickListener.onClick(v);
        }
    }
}
