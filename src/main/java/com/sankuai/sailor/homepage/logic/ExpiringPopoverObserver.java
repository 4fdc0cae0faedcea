/*
 * Shows the expiring-document popup when the view model reports that one is due. It builds an
 * alert with the tip from the data, a later button that only dismisses, and a now button that
 * opens the profile page. When a courier id is known, it then reports the popover with the server
 * time.
 */
package com.sankuai.sailor.homepage.logic;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.homepage.ColorRes2;
import com.sankuai.sailor.homepage.api.bean.DeadlineReminderInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;

/**
 * @desc 过期证件提醒
 */
public final class ExpiringPopoverObserver implements Observer {

    public final CourierHomeController presenter;

    public ExpiringPopoverObserver(final CourierHomeController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(@Nullable final Object o) {
        final DeadlineReminderInfo requestInfo = (DeadlineReminderInfo) o;
        // Nothing is shown for null data or when isShowPopover is false.
        if (requestInfo != null && requestInfo.isShowPopover) {
            CourierAlertDialog dialog = new CourierAlertDialog(presenter.activity,
                    presenter.i18n.translate("text_enroll_expiring_popup_title"),
                    requestInfo.popoverTip);
            dialog.setCancelButton(presenter.i18n.translate("text_enroll_expiring_popup_later"),
                    new DismissClickListener());
            dialog.setConfirmButton(presenter.i18n.translate("text_enroll_expiring_popup_now"),
                    new ProfileClickListener(this));
            dialog.setMessageColor(presenter.activity.getResources().getColor(ColorRes2.color_666666));
            dialog.show();
            // A courier id of 0 skips the report.
            if (CourierManageModel.getInstance().getCourierId() != 0L) {
                presenter.viewModel.reportPopover(CourierManageModel.getInstance().getCourierId(),
                        ServerClock.currentTimeMillis(), presenter.activity.getPageId());
            }
        }
    }
}
