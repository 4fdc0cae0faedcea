/*
 * Closes the Bluetooth permission dialog after its requester, if one is attached, hands off to the
 * activity's onBluetoothUnavailable handling. It acts the same as DialogOrCallsClickListener with
 * action 0.
 */
package com.sankuai.sailor.helmet.view;

import android.view.View;

/**
 * 蓝牙权限弹窗点击事件处理器
 */
public final class PermissionDialogClickListener implements View.OnClickListener {
    public final RequestBlueToothPermissionDialog dialog;

    public PermissionDialogClickListener(RequestBlueToothPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RequestBlueToothPermissionDialog dialog = this.dialog;
        BluetoothPermissionRequester listener = dialog.listener;
        if (listener != null) {
            listener.resetBluetoothState();
        }
        dialog.dismiss();
    }
}
