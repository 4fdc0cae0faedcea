/*
 * Toggles the offline dialog anchored at the virtual waybill icon, but only while the courier is
 * working.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;

public final class MockOrderToggleClickListener implements View.OnClickListener{
    public final CourierMainActivity activity;

    public MockOrderToggleClickListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AopHelper.onViewClicked(v);
        // Nothing happens while the dialog is not created yet, not even the reminder toast.
        if (activity.offlineDialog == null){
            return;
        }
        // A courier who is not working gets a translated reminder toast instead of the dialog.
        if (!CourierManageModel.getInstance().isWorking()) {
            ToastUtil2.show(activity, activity.i18nClient.translate("mock_order_go_online_reminder"));
        } else {
            if (activity.offlineDialog.isShowing()) {
                activity.offlineDialog.dismiss();
            } else {
                activity.offlineDialog.showAtAnchor(activity.virtualWaybillIcon);
            }
        }
    }
}
