package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.sankuai.sailor.helmet.view.OpenBlueToothDialog;

/**
 * Enable-button click handler; actionType 1 is the Bluetooth alert's "turn on" button: the dialog
 * closes and its callback asks the system to switch Bluetooth on.
 */
public final class FaceEnableClickHandler implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public FaceEnableClickHandler(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (this.actionType == 1) {
            OpenBlueToothDialog dialog = (OpenBlueToothDialog) this.target;
            dialog.dismiss();
            // setCallback is optional: without it the button only closes the dialog.
            if (dialog.msiCallback != null) {
                dialog.msiCallback.requestBluetoothEnable();
            }
        }
    }
}
