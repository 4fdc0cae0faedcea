/*
 * Click handler for BlueToothHeadsetPairDialog. It reports an ignore to the dialog's pair
 * listener, when one is set, then dismisses the dialog.
 */
package com.sankuai.sailor.helmet.view;

import android.view.View;

public final class HeadsetPairDismissListener implements View.OnClickListener {
    public final BlueToothHeadsetPairDialog dialog;

    public HeadsetPairDismissListener(BlueToothHeadsetPairDialog blueToothHeadsetPairDialog) {
        this.dialog = blueToothHeadsetPairDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BlueToothHeadsetPairDialog blueToothHeadsetPairDialog = this.dialog;
        HeadsetPairListener headsetPairListener = blueToothHeadsetPairDialog.listener;
        if (headsetPairListener != null) {
            headsetPairListener.onIgnore();
        }
        // Dismissal comes after the callback and also happens when no listener is set.
        blueToothHeadsetPairDialog.dismiss();
    }
}
