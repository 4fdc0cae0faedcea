/*
 * Toggles the face screen's inline tip list between shown and gone on each arrow tap, using the
 * activity's public tipsTextList and arrowView. The white arrow points down while the list is
 * collapsed and up while it is expanded, the reverse of the equipment screen.
 */
package com.sankuai.sailor.inspection;

import android.view.View;

import com.sankuai.sailor.homepage.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class FaceArrowClickListener implements View.OnClickListener {
    public final FaceInspectionCameraActivity activity;

    public FaceArrowClickListener(FaceInspectionCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        if (activity.tipsTextList.getVisibility() == View.VISIBLE) {
            activity.tipsTextList.setVisibility(View.GONE);
            activity.arrowView.setImageResource(R.drawable.ic_white_down_arrow);
        } else {
            activity.tipsTextList.setVisibility(View.VISIBLE);
            activity.arrowView.setImageResource(R.drawable.ic_white_up_arrow);
        }
    }
}
