/*
 * Switches between front and back cameras when clicked. The order matters: the position is changed
 * first, then the current camera is released, and openCamera reopens with the new id and replaces
 * the preview view. If the other facing is unavailable, the same camera is reopened.
 */
package com.sankuai.sailor.infra.base.camera;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class SwitchCameraClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public SwitchCameraClickListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AopHelper.onViewClicked(v);
        this.activity.switchCamera();
        this.activity.releaseCamera();
        this.activity.openCamera();
        this.activity.scheduleAutoFocus();
    }

}
