/*
 * Schedules the holder's timeout task on its handler 200 ms after the dialog appears; the dismiss
 * listener removes the task again.
 */
package com.meituan.msi.api.wifi;

import android.content.DialogInterface;

public final class WifiDialogShowListener implements DialogInterface.OnShowListener {
    public final MSIWifiImplement.WifiDialogHolder holder;

    public WifiDialogShowListener(MSIWifiImplement.WifiDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        holder.handler.postDelayed(holder.timeoutTask, 200L);
    }
}
