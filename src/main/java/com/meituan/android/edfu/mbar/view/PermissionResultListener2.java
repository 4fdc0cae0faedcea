/*
 * Handles the result of the camera permission request on the main thread for the scan activity. A
 * positive result records the grant time, clears permissionPending, starts the camera preview and
 * reports how long the request took. Any other result ends the activity, except in one case where
 * a dialog offers to open the app's system settings page. The activity's permissionRequested flag
 * and permissionRequestTime must already be set when the request is made, because this callback
 * reads both.
 */
package com.meituan.android.edfu.mbar.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.edfu.mbar.StringRes2;
import com.meituan.android.edfu.mbar.util.MbarLog;
import com.meituan.android.privacy.interfaces.MainThreadCallback;
import com.meituan.android.privacy.interfaces.Privacy;

public final class PermissionResultListener2 implements MainThreadCallback {
    public final QRScanActivity activity;

    public PermissionResultListener2(QRScanActivity qRScanActivity) {
        this.activity = qRScanActivity;
    }

    @Override
    public final void onResult(String permission, int result) {
        QRScanActivity qRScanActivity = this.activity;
        // Only results above zero count as granted, so zero and negative codes both take the
        // refusal path below.
        if (result > 0) {
            // The grant time is recorded before the preview starts, so the timing covers the
            // preview start-up as well.
            MbarLog.getInstance().getTimeStats().setPermissionGrantedTime(System.currentTimeMillis());
            qRScanActivity.permissionPending = false;
            qRScanActivity.cameraView.startPreview();
            // The duration is measured from permissionRequestTime, so that field must be set
            // before the request, or the reported value is meaningless.
            MbarLog.getInstance().reportDuration("mbar_camera_permission", System.currentTimeMillis() - qRScanActivity.permissionRequestTime);
            return;
        }
        // permissionAvailable is false only when checkPermission returns -4, and true for every
        // other return value.
        boolean permissionAvailable = Privacy.createPermissionGuard().checkPermission(qRScanActivity, "Camera", "cv-test") != -4;
        // The activity finishes whenever permissionRequested is true. When it is false, the second
        // half is true exactly when permissionAvailable is true. So the dialog is shown only for
        // permissionRequested false together with a -4 from checkPermission.
        if (qRScanActivity.permissionRequested || qRScanActivity.permissionRequested != permissionAvailable) {
            qRScanActivity.finish();
        } else if (permissionAvailable) {
            qRScanActivity.finish();
        } else {
            // Offer to open the app settings so the camera permission can be granted there
            new AlertDialog.Builder(qRScanActivity).setMessage(StringRes2.mbar_camera_permission_desc).setPositiveButton(StringRes2.mbar_camera_permission_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // permissionPending is cleared before leaving for the settings screen. The
                    // intent's data is the "package:<own package name>" URI, which opens the
                    // details page for this app.
                    PermissionResultListener2.this.activity.permissionPending = false;
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + PermissionResultListener2.this.activity.getPackageName()));
                    PermissionResultListener2.this.activity.startActivity(intent);
                }
            }).setNegativeButton(StringRes2.mbar_camera_permission_cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // Choosing the negative button leaves the scanner, the same as being refused
                    // the permission.
                    PermissionResultListener2.this.activity.finish();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialogInterface) {
                    // Dismissing the dialog without choosing a button also finishes the activity,
                    // so no path leaves the dialog closed with the scanner still open.
                    PermissionResultListener2.this.activity.finish();
                }
            }).show();
        }
    }
}
