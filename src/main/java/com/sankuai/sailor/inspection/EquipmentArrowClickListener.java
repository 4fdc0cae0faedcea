/*
 * Toggles the equipment screen's inline tip list between shown and gone when the arrow is tapped.
 * It reads and writes the activity's public tipsTextList and arrowView, so both must be bound
 * before any click arrives.
 */
package com.sankuai.sailor.inspection;

import android.view.View;

import com.sankuai.sailor.homepage.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class EquipmentArrowClickListener implements View.OnClickListener {
    public final EquipmentInspectionCameraActivity activity;

    public EquipmentArrowClickListener(EquipmentInspectionCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        if (activity.tipsTextList.getVisibility() == View.VISIBLE) {
            activity.tipsTextList.setVisibility(View.GONE);
            // The up arrow means collapsed and the down arrow means expanded.
            activity.arrowView.setImageResource(R.drawable.ic_black_up_arrow);
        } else {
            activity.tipsTextList.setVisibility(View.VISIBLE);
            activity.arrowView.setImageResource(R.drawable.ic_black_down_arrow);
        }
    }
}
