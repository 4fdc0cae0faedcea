/*
 * Click handler for HelmetConnectFailedDialog. It asks the dialog's scan callback, when one is
 * set, to show helmet info, then dismisses the dialog.
 */
package com.sankuai.sailor.helmet.view;

import android.view.View;

import com.meituan.android.edfu.mbar.view.ScanCallbackHolder;

public final class ConnectFailedStopScanListener implements View.OnClickListener {
    public final HelmetConnectFailedDialog dialog;

    public ConnectFailedStopScanListener(HelmetConnectFailedDialog helmetConnectFailedDialog) {
        this.dialog = helmetConnectFailedDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HelmetConnectFailedDialog helmetConnectFailedDialog = this.dialog;
        ScanCallbackHolder scanCallbackHolder = helmetConnectFailedDialog.callback;
        // Without a callback the click still closes the dialog.
        if (scanCallbackHolder != null) {
            scanCallbackHolder.showHelmetInfo();
        }
        helmetConnectFailedDialog.dismiss();
    }
}
