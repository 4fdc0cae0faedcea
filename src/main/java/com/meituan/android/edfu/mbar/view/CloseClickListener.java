/*
 * Closes the scan screen on a click: the clicked view goes to AopHelper.onViewClicked, the camera
 * preview is stopped when the activity's cameraView is set, and the activity is then finished.
 */
package com.meituan.android.edfu.mbar.view;

import android.view.View;

import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class CloseClickListener implements View.OnClickListener {
    public final QRScanActivity activity;

    public CloseClickListener(QRScanActivity qRScanActivity) {
        this.activity = qRScanActivity;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        EdfuCameraView edfuCameraView = this.activity.cameraView;
        // cameraView can be null here, so the preview is stopped only when it exists, while finish
        // runs in both cases.
        if (edfuCameraView != null) {
            edfuCameraView.stopPreview();
        }
        this.activity.finish();
    }
}
