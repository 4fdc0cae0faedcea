/*
 * Dialog button handler that restarts scanning. It closes the dialog, clears decoded, restarts the
 * scan view, starts a fresh ten-second ScanHintTimer and shows the tip again.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.content.DialogInterface;
import android.view.View;

public final class ScanRetryClickListener implements DialogInterface.OnClickListener {

    public final QRScanActivity scanActivity;

    public ScanRetryClickListener(QRScanActivity scanActivity) {
        this.scanActivity = scanActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cleared before the new timer starts, because ScanHintTimer.onFinish acts only while
        // decoded is false.
        scanActivity.decoded = false;
        scanActivity.scanView.restartScan();
        scanActivity.timer = new ScanHintTimer(scanActivity).start();
        scanActivity.tipView.setVisibility(View.VISIBLE);
    }
}
