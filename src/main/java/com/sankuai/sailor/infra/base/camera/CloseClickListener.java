/*
 * Finishes the camera activity when the back button is clicked, after passing the click to
 * AopHelper. The camera is then released by the activity's onPause.
 */
package com.sankuai.sailor.infra.base.camera;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class CloseClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public CloseClickListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AopHelper.onViewClicked(v);
        this.activity.finish();
    }

}
