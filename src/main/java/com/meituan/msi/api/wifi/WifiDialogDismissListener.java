/*
 * Cancels the holder's pending timeout task when its dialog is dismissed, so the task posted by
 * the show listener cannot run after the dialog closes.
 */
package com.meituan.msi.api.wifi;

import android.content.DialogInterface;

public final class WifiDialogDismissListener implements DialogInterface.OnDismissListener {
    public final MSIWifiImplement.WifiDialogHolder holder;

    public WifiDialogDismissListener(MSIWifiImplement.WifiDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        holder.handler.removeCallbacks(holder.timeoutTask);
    }
}
