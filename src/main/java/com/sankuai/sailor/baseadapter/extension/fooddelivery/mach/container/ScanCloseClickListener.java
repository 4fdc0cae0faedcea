/*
 * Dialog button handler that dismisses the dialog and finishes the QR scan activity;
 * CameraPermissionCallback uses it for the negative button.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.content.DialogInterface;

public final class ScanCloseClickListener implements DialogInterface.OnClickListener {

    public final QRScanActivity scanActivity;

    public ScanCloseClickListener(QRScanActivity scanActivity) {
        this.scanActivity = scanActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        scanActivity.finish();
    }
}
