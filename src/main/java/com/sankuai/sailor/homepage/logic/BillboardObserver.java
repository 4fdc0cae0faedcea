/*
 * Updates the billboard entry each time the view model's billboard data changes, while null data
 * changes nothing. With showFlag 1 the entry is shown and one of three badge states is picked: an
 * animation with the "New" label, a static image with the total count, or a static image with no
 * label. Any other flag hides the entry. A shown entry also sends guide broadcast 1.
 */
package com.sankuai.sailor.homepage.logic;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.sankuai.sailor.homepage.api.bean.BillboardInfo;
import com.sankuai.sailor.homepage.openScreenGuide.OpenScreenGuideManager;

/**
 * @desc 作业榜单
 */
public final class BillboardObserver implements Observer {

    public final CourierHomeController presenter;

    public BillboardObserver(final CourierHomeController target) {
        presenter = target;
    }

    @Override
    public void onChanged(@Nullable final Object o) {
        final BillboardInfo billboardInfo = (BillboardInfo) o;
        if (billboardInfo != null) {
            if (billboardInfo.showFlag == 1) {
                presenter.billboardLayout.setVisibility(View.VISIBLE);
                // A positive showTotalVisibleCount selects the animated or count badge; otherwise
                // the static image shows, with the New tag only when billboardTaskCount is above
                // zero.
                if (billboardInfo.showTotalVisibleCount > 0) {
                    if (billboardInfo.billboardTaskCount > 0) {
                        presenter.billboardAnimation.setVisibility(View.VISIBLE);
                        presenter.billboardImage.setVisibility(View.GONE);
                        // Skipping playAnimation while it is running keeps repeated updates from
                        // restarting it.
                        if (!presenter.billboardAnimation.isAnimating()) {
                            presenter.billboardAnimation.playAnimation();
                        }
                        CourierHomeController.showBillboardText(presenter, presenter.i18n.translateOrDefault(
                                "courier_sidebar_menu_tag_tutorial_center", "New"));
                    } else {
                        // For example, totalVisibleCount 5 with no tasks shows the label "5"
                        // through the animated text change.
                        if (billboardInfo.totalVisibleCount > 0) {
                            presenter.billboardImage.setVisibility(View.VISIBLE);
                            presenter.billboardAnimation.setVisibility(View.GONE);
                            CourierHomeController.showBillboardText(presenter, String.valueOf(billboardInfo.totalVisibleCount));
                        } else {
                            presenter.billboardImage.setVisibility(View.VISIBLE);
                            presenter.billboardAnimation.setVisibility(View.GONE);
                            presenter.newTagText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    presenter.billboardImage.setVisibility(View.VISIBLE);
                    presenter.billboardAnimation.setVisibility(View.GONE);
                    presenter.newTagText.setText(presenter.i18n.translateOrDefault(
                            "courier_sidebar_menu_tag_tutorial_center", "New"));
                    presenter.newTagText.setVisibility(billboardInfo.billboardTaskCount > 0
                            ? View.VISIBLE : View.GONE);
                }
            } else {
                presenter.billboardLayout.setVisibility(View.GONE);
            }
            if (billboardInfo.showFlag == 1) {
                OpenScreenGuideManager.getInstance().sendGuideBroadcast(1);
            }
        }
    }
}
