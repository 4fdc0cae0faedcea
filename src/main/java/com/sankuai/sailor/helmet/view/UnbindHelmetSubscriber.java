/*
 * Handles the result of the unbind request for HelmetInfoActivity, and both outcomes close the
 * loading dialog first. A failure logs the error and shows a translated network-error toast,
 * leaving the binding untouched. A success with data resets connect and device state, disconnects
 * both the classic Bluetooth and BLE managers, clears the stored helmet data, and returns the
 * screen to bind state 1.
 */
package com.sankuai.sailor.helmet.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.smarthelmet.HelmetBleManager;
import com.meituan.banma.smarthelmet.bean.HelmetInfoBean;
import com.meituan.banma.smarthelmet.bt.HelmetBTManager;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.net.BaseNetError;
import com.meituan.banma.smarthelmet.net.BaseSubscriber;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

/**
 * 解绑头盔回调处理器
 */
public final class UnbindHelmetSubscriber extends BaseSubscriber<HelmetInfoBean> {
    public final HelmetInfoActivity activity;

    public UnbindHelmetSubscriber(HelmetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestFailed(BaseNetError error, @Nullable BaseResponse2<HelmetInfoBean> response) {
        HelmetInfoActivity activity = this.activity;
        LoadingDialogs.dismiss(activity.loadingDialog);
        SailorUtils.logWarnWithTag("HelmetInfoActivity", "unbindHelmet failed: " + error.toString());
        ToastUtil2.show(activity.context, activity.i18nClient.translateOrDefault("helmet_binding_network_error", "Network error. Please check your connection and try again."));
    }

    @Override
    public final void onRequestSuccess(@NonNull BaseResponse2<HelmetInfoBean> baseResponse) {
        HelmetInfoActivity activity = this.activity;
        LoadingDialogs.dismiss(activity.loadingDialog);
        // A response without data is counted as neither outcome: the dialog closes, but nothing is
        // reset and the helmet stays bound.
        if (baseResponse != null && baseResponse.data != null) {
            activity.updateConnectState(0);
            activity.updateDeviceState(0);
            HelmetInfoBean helmetInfoBean = baseResponse.data;
            HelmetBTManager.getInstance().disconnect();
            HelmetBTManager.getInstance().onDestroy(activity);
            HelmetBleManager.getInstance().disConnect();
            // clean() clears the stored helmet fields, so the protocol-confirmation flag from the
            // response is saved again straight afterwards.
            LocalHelmetData.getInstance().clean();
            LocalHelmetData.getInstance().saveIsConfirm(helmetInfoBean.isConfirmProtocol);
            DataBoard.getInstance().putData("bt_un_match_not_remind_key", false);
            // helmetBound is cleared along with the stored data, so the activity no longer treats
            // the helmet as bound.
            activity.helmetBound = false;
            activity.showBindState(1);
        }
    }
}
