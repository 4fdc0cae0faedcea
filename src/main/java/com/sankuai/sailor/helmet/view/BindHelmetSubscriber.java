/*
 * Handles the server reply to a helmet bind request for HelmetInfoActivity. Both callbacks first
 * dismiss the activity's loading dialog. A failure is logged and shown as a translated toast. A
 * success with data stops at a toast when the helmet is bound elsewhere. Otherwise it stores the
 * helmet's QR code, Bluetooth identifiers and SN version in LocalHelmetData, then tells the
 * activity to connect, refresh and show the bound state.
 */
package com.sankuai.sailor.helmet.view;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.meituan.banma.smarthelmet.bean.HelmetBindBean;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.net.BaseNetError;
import com.meituan.banma.smarthelmet.net.BaseSubscriber;
import com.meituan.banma.smarthelmet.util.HelmetUtils;
import com.meituan.banma.smarthelmet.util.VehicleSnConvertUtil;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

public final class BindHelmetSubscriber extends BaseSubscriber<HelmetBindBean> {
    /**
     * Activity whose loading dialog, context and translation client both callbacks use.
     */
    public final HelmetInfoActivity activity;

    public BindHelmetSubscriber(HelmetInfoActivity helmetInfoActivity) {
        this.activity = helmetInfoActivity;
    }

    @Override // com.meituan.banma.smarthelmet.net.BaseSubscriber
    public final void onRequestFailed(BaseNetError baseNetError, @Nullable BaseResponse2<HelmetBindBean> baseResponse2) {
        HelmetInfoActivity helmetInfoActivity = this.activity;
        LoadingDialogs.dismiss(helmetInfoActivity.loadingDialog);
        SailorUtils.logWarnWithTag("HelmetInfoActivity", "bindHelmet failed: " + baseNetError.toString());
        // The toast shows the same link-failure text whatever the error was; the error details
        // reach only the log.
        ToastUtil2.show(helmetInfoActivity.context, helmetInfoActivity.i18nClient.translateOrDefault("helmet_binding_timeout", "Failed to link. Please rescan or try again later."));
    }

    @Override // com.meituan.banma.smarthelmet.net.BaseSubscriber
    public final void onRequestSuccess(@NonNull BaseResponse2<HelmetBindBean> baseResponse2) {
        HelmetInfoActivity helmetInfoActivity = this.activity;
        LoadingDialogs.dismiss(helmetInfoActivity.loadingDialog);
        // A reply without data dismisses the loading dialog and does nothing else: there is no
        // toast and nothing is saved.
        if (baseResponse2 != null && baseResponse2.data != null) {
            SailorUtils.logWarnWithTagCopy("HelmetInfoActivity", "bindHelmet: " + baseResponse2.data);
            // A helmet already bound elsewhere returns before any save, so this reply writes no
            // local helmet data.
            if (baseResponse2.data.otherBound) {
                ToastUtil2.show(helmetInfoActivity.context, helmetInfoActivity.i18nClient.translateOrDefault("helmet_binding_already_bound", "This helmet is already linked and cannot be linked again."));
                return;
            }
            LocalHelmetData.getInstance().saveQrCodeSn(baseResponse2.data.qrCode);
            // The Bluetooth SN is computed from the QR code by VehicleSnConvertUtil rather than
            // read from the reply.
            LocalHelmetData.getInstance().saveBluetoothSn(VehicleSnConvertUtil.convert(baseResponse2.data.qrCode));
            LocalHelmetData.getInstance().saveBluetoothName(baseResponse2.data.bluetoothName);
            LocalHelmetData.getInstance().saveBluetoothMac(HelmetUtils.macAddressCheck(true, baseResponse2.data.bluetoothMac));
            // With the switch on, the classic MAC comes straight from the reply's btMac. With the
            // switch off and bluetoothMac empty, saveBluetoothBTMac is not called at all. The
            // first macAddressCheck passes true, and the BT MAC calls pass false.
            if (HelmetManager.getInstance().isBtMacAdaptSwitchOn()) {
                LocalHelmetData.getInstance().saveBluetoothBTMac(HelmetUtils.macAddressCheck(false, baseResponse2.data.btMac));
            } else if (!TextUtils.isEmpty(baseResponse2.data.bluetoothMac)) {
                // derive the classic Bluetooth MAC by replacing the first character with "8"
                StringBuilder sb = new StringBuilder(baseResponse2.data.bluetoothMac);
                LocalHelmetData.getInstance().saveBluetoothBTMac(HelmetUtils.macAddressCheck(false, sb.replace(0, 1, "8").toString()));
            }
            LocalHelmetData.getInstance().saveSnVersion(baseResponse2.data.snVersion);
            // The connect, refresh and bind-state calls run only after every field above has been
            // saved.
            helmetInfoActivity.startConnect(10006);
            helmetInfoActivity.refreshHelmetInfo();
            helmetInfoActivity.showBindState(2);
        }
    }
}
