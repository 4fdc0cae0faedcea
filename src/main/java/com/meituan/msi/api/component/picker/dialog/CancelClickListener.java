package com.meituan.msi.api.component.picker.dialog;

import android.view.View;

/** The picker's cancel button: cancels the dialog, which answers through CancelListener. */
public final class CancelClickListener implements View.OnClickListener {
    public final BasePickerDialog dialog;

    public CancelClickListener(BasePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
