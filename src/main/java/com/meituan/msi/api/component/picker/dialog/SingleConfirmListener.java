package com.meituan.msi.api.component.picker.dialog;

import android.view.View;

import com.google.gson.JsonElement;

import java.util.List;

/** The one-column picker's OK: the chosen item's index goes to the listener. */
public final class SingleConfirmListener implements View.OnClickListener {
    public final SinglePickerDialog dialog;
    public final List<JsonElement> array;

    public SingleConfirmListener(SinglePickerDialog dialog, List<JsonElement> array) {
        this.dialog = dialog;
        this.array = array;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog.picker.getValue());
        }
    }
}
