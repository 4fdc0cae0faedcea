/*
 * Forwards each click on the shutter button to AopHelper, then calls CameraActivity.takePicture,
 * which captures a JPEG and saves it.
 */
package com.sankuai.sailor.camera;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class TakePictureClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public TakePictureClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AopHelper.onViewClicked(v);
        activity.takePicture();
    }
}
