/*
 * Ten-second countdown that, if no code has been decoded by the end, replaces the scan tip with a
 * hint toast. The one-second ticks are ignored.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.rallavik.android.i18n.I18nEnvironment;

public final class ScanHintTimer extends CountDownTimer{

    public final QRScanActivity scanActivity;

    public ScanHintTimer(QRScanActivity scanActivity) {
        super(10000L, 1000L);
        this.scanActivity = scanActivity;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        // A decode before the countdown ends leaves the UI untouched.
        if (!scanActivity.decoded) {
            String qr_scan_info = scanActivity.i18nClient.translateIn("qr_scan_info", I18nEnvironment.getCurrent());
            // If either view is gone, the hint is skipped entirely.
            if (scanActivity.toastView == null || scanActivity.tipView == null) {
                return;
            }
            // An empty translation keeps whatever text the toast view already has.
            if (!TextUtils.isEmpty(qr_scan_info)) {
                scanActivity.toastView.setText(qr_scan_info);
            }
            scanActivity.tipView.setVisibility(View.INVISIBLE);
            scanActivity.toastView.setVisibility(View.VISIBLE);
        }
    }
}
