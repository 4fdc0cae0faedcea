/*
 * Switches cameras on click: it flips the facing, releases the current camera, reopens it with the
 * new id and schedules autofocus. The release comes before the open so the old camera is freed
 * first.
 */
package com.sankuai.sailor.camera;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class SwitchCameraClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public SwitchCameraClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AopHelper.onViewClicked(v);
        activity.switchCameraFacing();
        activity.releaseCamera();
        activity.openCamera();
        activity.scheduleAutoFocus();
    }
}
