/*
 * Handles a pay-later tap by hiding the activity's loading view and asking the shared courier
 * manage model to refetch courier info. It then records in the "mach" storage that this courier
 * clicked pay later.
 */
package com.sankuai.sailor.homepage;

import android.view.View;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class PayLaterClickListener implements View.OnClickListener {
    public final CourierMainActivity activity;

    public PayLaterClickListener(CourierMainActivity courierMainActivity) {
        this.activity = courierMainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Reports the click to the shared click hook before any of the handler's own work.
        AopHelper.onViewClicked(view);
        int defaultValue = CourierMainActivity.DEFAULT_VALUE;
        CourierMainActivity courierMainActivity = this.activity;
        courierMainActivity.loadingView.hide();
        CourierManageModel.getInstance().fetchCourierInfo();
        // The key is prefixed with the courier id, so the flag is kept per courier, and the value
        // is the string "true", not a boolean.
        CipStorage.getStorage(courierMainActivity, 1, "mach").putString(CourierManageModel.getInstance().getCourierId() + "_isClickPayLater", "true");
    }
}
