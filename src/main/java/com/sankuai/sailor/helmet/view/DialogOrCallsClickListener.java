/*
 * A click handler that acts on the action it was built with. For action 0 it casts the target to
 * RequestBlueToothPermissionDialog, lets the dialog's requester, if one is set, reset the
 * activity's Bluetooth state, and then dismisses the dialog; any other action throws.
 */
package com.sankuai.sailor.helmet.view;

import android.view.View;


/**
 * 共用点击处理器：0 对应蓝牙权限弹窗，其余对应最近通话页面
 */
public final class DialogOrCallsClickListener implements View.OnClickListener {
    public final int action;
    public final View.OnCreateContextMenuListener target;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                    // The cast assumes action 0 is only paired with a
                    // RequestBlueToothPermissionDialog; any other target throws
                    // ClassCastException.
                    RequestBlueToothPermissionDialog dialog = (RequestBlueToothPermissionDialog) target;
                    BluetoothPermissionRequester listener = dialog.listener;
                    if (listener != null) {
                        listener.resetBluetoothState();
                    }
                    // The dialog closes even when no requester is attached.
                    dialog.dismiss();
                    return;
                }
            default:
                // The call kit's own branch of this merged listener: the kit is outside the build.
                throw new IllegalStateException("call kit click outside the build");
        }
    }

    public DialogOrCallsClickListener(View.OnCreateContextMenuListener listener, int action) {
        super();
        this.action = action;
        target = listener;
    }
}
