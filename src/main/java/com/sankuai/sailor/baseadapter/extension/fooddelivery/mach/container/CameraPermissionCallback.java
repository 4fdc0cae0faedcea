/*
 * Handles the result of a camera permission request for the QR scan screen. A positive result code
 * starts the scan view; any other code shows a dialog whose two buttons go to
 * ScanSettingClickListener or ScanCloseClickListener. Every path first returns early if the
 * activity held in activityRef is finishing or destroyed, so no view work or dialog runs against a
 * window that is going away.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.sankuai.sailor.baseadapter.StringRes2;
import com.rallavik.android.i18n.I18nEnvironment;

public final class CameraPermissionCallback implements PermissionResultCallback {

    /**
     * Used for the UI work: the scan view, translations, and the dialog's context and fallback
     * strings.
     */
    public final QRScanActivity scanActivity;

    /**
     * Used only for the finishing and destroyed checks.
     */
    public final QRScanActivity activityRef;

    public CameraPermissionCallback(QRScanActivity scanActivity, QRScanActivity activityRef) {
        this.scanActivity = scanActivity;
        this.activityRef = activityRef;
    }

    @Override
    public void onResult(String permissionId, int resultCode) {
        SailorUtils.logWarnWithTagCopy("QRScanActivity", "checkCameraPermission requestPermission resultCode: " + resultCode);
        Activity context = this.activityRef;
        if (context.isFinishing() || context.isDestroyed()) {
            SailorUtils.logWarnWithTagCopy("QRScanActivity", "permissionManager checkCameraPermission activity is invalid， return");
            return;
        }
        // A positive result code starts scanning; zero or a negative code takes the dialog branch.
        if (resultCode > 0) {
            if (context.isFinishing() || context.isDestroyed()) {
                SailorUtils.logWarnWithTagCopy("QRScanActivity", "permissionManager onGrantPermission activity is invalid");
                return;
            }
            scanActivity.scanView.startScan();
        } else {
            if (context.isFinishing() || context.isDestroyed()) {
                SailorUtils.logWarnWithTagCopy("QRScanActivity", "permissionManager onGrantPermission activity is invalid");
                return;
            }
            // Each of the three texts comes from the i18n client for the current environment. An
            // empty or null result falls back to the matching string resource below, so the dialog
            // always has a message and button labels.
            String btnContinueText = scanActivity.i18nClient.translateIn("qr_Start_serve_TRxS", I18nEnvironment.getCurrent());
            String btnSettingText = scanActivity.i18nClient.translateIn("qr_Setup_dw7h", I18nEnvironment.getCurrent());
            String btnCloseText = scanActivity.i18nClient.translateIn("qr_Not_for_now_jLbO", I18nEnvironment.getCurrent());
            new AlertDialog.Builder(scanActivity)
                    .setMessage(TextUtils.isEmpty(btnContinueText) ? scanActivity.getString(StringRes2.scan_permission_deined) : btnContinueText)
                    .setPositiveButton(TextUtils.isEmpty(btnSettingText) ? scanActivity.getString(StringRes2.scan_go_setting) : btnSettingText, new ScanSettingClickListener(scanActivity))
                    .setNegativeButton(TextUtils.isEmpty(btnCloseText) ? scanActivity.getString(StringRes2.scan_cancel_setting) : btnCloseText, new ScanCloseClickListener(scanActivity))
                    .create().show();
            // Logged once the dialog is shown. The activity is not finished at this point;
            // ScanCloseClickListener finishes it when the negative button is pressed.
            SailorUtils.logWarnWithTagCopy("QRScanActivity", "handleClosePermission, user refuse grant camera， finish");
        }
    }
}
