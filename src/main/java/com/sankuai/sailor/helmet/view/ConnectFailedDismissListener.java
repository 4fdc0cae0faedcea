/*
 * Click handler for HelmetConnectFailedDialog that only closes the dialog, unlike the other
 * handler, which first asks the scan callback to show helmet info.
 */
package com.sankuai.sailor.helmet.view;

import android.view.View;

public final class ConnectFailedDismissListener implements View.OnClickListener {
    public final HelmetConnectFailedDialog dialog;

    public ConnectFailedDismissListener(HelmetConnectFailedDialog helmetConnectFailedDialog) {
        this.dialog = helmetConnectFailedDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = HelmetConnectFailedDialog.INITIAL_STATE;
        this.dialog.dismiss();
    }
}
