package com.meituan.msi.view;

import android.view.View;

/** The modal's left (cancel) button: closes the dialog and tells the listener its caller gave. */
final class LeftClickListener implements View.OnClickListener {
    private final ModalDialog dialog;

    LeftClickListener(ModalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.leftClickListener != null) {
            dialog.leftClickListener.onClick(v);
        }
    }
}
