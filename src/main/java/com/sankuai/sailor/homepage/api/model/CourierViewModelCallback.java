/*
 * Turns the result of a work-status request into view-model state. It clears the loading flag; on
 * success with code 0 it sets the courier status to 1 and may show the notification-permission
 * dialog. A null response or an error shows a translated error toast.
 */
package com.sankuai.sailor.homepage.api.model;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.homepage.view.dialog.NotificationPermissionDialog;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;

public final class CourierViewModelCallback implements CourierManageModel.ResultCallback {

    public final CourierViewModel viewModel;

    public CourierViewModelCallback(CourierViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onSuccess(BaseResponse2<WorkStatusInfo> response) {
        if (viewModel.loading != null) {
            viewModel.loading.setValue(false);
        }

        // A non-null response with a non-zero code returns without a toast; only a null response
        // reaches the error toast below.
        if (response != null) {
            if (response.code == 0) {
                viewModel.courierStatus.setValue(1);
                NotificationPermissionDialog.showIfNeeded();
            }
            return;
        }

        ToastUtil2.show(PushLogger.getContext(), viewModel.i18nClient.translate("deliverytask_common_error_message"), 3,null);

    }

    @Override
    public final void onError(Throwable throwable) {
        if (viewModel.loading != null) {
            viewModel.loading.setValue(false);
        }

        throwable.getMessage();

        ToastUtil2.show(PushLogger.getContext(), viewModel.i18nClient.translate("deliverytask_common_error_message"), 3, null);

    }
}
