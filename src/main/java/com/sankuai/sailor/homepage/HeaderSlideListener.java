/*
 * Moves the locate button and shield while the bottom view slides, but only when its top edge is
 * low enough on screen.
 */
package com.sankuai.sailor.homepage;

import androidx.annotation.NonNull;

import com.sankuai.sailor.homepage.view.HomeBottomViewApi.HomeBottomViewMoveListener;

public final class HeaderSlideListener implements HomeBottomViewMoveListener {
    public final CourierMainActivity activity;

    public HeaderSlideListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateHeaderPosition(float bottomY, int viewType) {
        // The locate button sits 68dp above the bottom view's top edge.
        float y = bottomY - com.bumptech.glide.load.model.a_2.dpToPx(this.activity, 68.0F);
        float screenHeight = com.bumptech.glide.load.model.a_2.screenHeight(this.activity);
        float maxOffset = screenHeight - activity.getOperationAreaView().getHalfHeight();
        // Returns early unless bottomY lies below screen height minus half the operation area. For
        // example, with a 2000px screen and a 400px half-height, maxOffset is 1600. A bottomY of
        // 1500 changes nothing. At 1800 on a density-3 screen (68dp = 204px), the button moves to
        // y 1596.
        if (bottomY <= maxOffset) {
            return;
        }
        activity.locateButton.setY(y);
        if (activity.homeLogic != null) {
            activity.homeLogic.updateShieldPosition(bottomY);
        }
    }
}
