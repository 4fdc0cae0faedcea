/*
 * Handles the result of the helmet-info request for HelmetInfoActivity, and both outcomes first
 * hide the activity's progress indicator. On failure the screen falls back to what LocalHelmetData
 * already holds: with both a MAC and a QR code stored it shows bind state 2 and starts a
 * connection, otherwise it shows bind state 1. On success the server's helmet fields are written
 * into LocalHelmetData, then the bind state is chosen from isBound and a connection is started or
 * restarted as needed.
 */
package com.sankuai.sailor.helmet.view;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.bluetooth.utils.BluetoothUtils;
import com.meituan.banma.smarthelmet.HelmetBleManager;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.meituan.banma.smarthelmet.bean.HelmetInfoBean;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.net.BaseNetError;
import com.meituan.banma.smarthelmet.net.BaseSubscriber;
import com.meituan.banma.smarthelmet.util.HelmetUtils;
import com.meituan.banma.smarthelmet.util.VehicleSnConvertUtil;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

/**
 * 头盔信息回调处理器
 */
public final class HelmetInfoSubscriber extends BaseSubscriber<HelmetInfoBean> {
    public final HelmetInfoActivity activity;

    public HelmetInfoSubscriber(HelmetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestFailed(BaseNetError error, @Nullable BaseResponse2<HelmetInfoBean> response) {
        HelmetInfoActivity activity = this.activity;
        activity.progressHelper.hide();
        SailorUtils.logWarnWithTag("HelmetInfoActivity", "getHelmetInfo failed: " + error.toString());
        // Both cached values are needed to reconnect; missing either the MAC or the QR code is
        // enough to show state 1 without connecting.
        if (!TextUtils.isEmpty(LocalHelmetData.getInstance().getBluetoothMac()) && !TextUtils.isEmpty(LocalHelmetData.getInstance().getQrCodeSn())) {
            activity.showBindState(2);
            activity.startConnect(10003);
        } else {
            activity.showBindState(1);
        }
    }

    @Override
    public final void onRequestSuccess(@NonNull BaseResponse2<HelmetInfoBean> baseResponse) {
        HelmetInfoActivity activity = this.activity;
        activity.progressHelper.hide();
        // A response without data is handled like an unbound helmet and nothing is written, so
        // LocalHelmetData keeps its earlier values.
        if (baseResponse == null || baseResponse.data == null) {
            activity.showBindState(1);
            return;
        }
        HelmetInfoBean helmetInfoBean = baseResponse.data;
        // The stored QR code is read before it is overwritten below, so that the server's value
        // can be compared with it afterwards.
        String previousQrCode = LocalHelmetData.getInstance().getQrCodeSn();
        if (helmetInfoBean != null) {
            SailorUtils.logWarnTagged("HelmetInfoActivity", "saveHelmetInfo: " + helmetInfoBean);
            SailorUtils.logWarnTagged("HelmetInfoActivity", "saveHelmetInfo bluetoothSN: " + VehicleSnConvertUtil.convert(helmetInfoBean.qrCode));
            LocalHelmetData.getInstance().saveQrCodeSn(helmetInfoBean.qrCode);
            // The Bluetooth SN is not taken from the response but derived from the QR code through
            // VehicleSnConvertUtil.
            LocalHelmetData.getInstance().saveBluetoothSn(VehicleSnConvertUtil.convert(helmetInfoBean.qrCode));
            LocalHelmetData.getInstance().saveBluetoothName(helmetInfoBean.bluetoothName);
            LocalHelmetData.getInstance().saveBluetoothMac(HelmetUtils.macAddressCheck(true, helmetInfoBean.bluetoothMac));
            // An empty product key clears both the stored key and the model, so values from an
            // earlier helmet are not kept.
            if (!TextUtils.isEmpty(helmetInfoBean.productKey)) {
                LocalHelmetData.getInstance().saveHelmetProductKey(helmetInfoBean.productKey);
                LocalHelmetData.getInstance().saveHelmetModel(helmetInfoBean.productKey);
            } else {
                LocalHelmetData.getInstance().saveHelmetProductKey("");
                LocalHelmetData.getInstance().saveHelmetModel("");
            }
            // With the switch on, the server's btMac is stored. Otherwise the BT MAC is derived
            // from bluetoothMac by replacing its first character with 8; for example
            // "AB:CD:EF:01:02:03" becomes "8B:CD:EF:01:02:03". With the switch off and an empty
            // bluetoothMac, the stored BT MAC is left unchanged.
            if (HelmetManager.getInstance().isBtMacAdaptSwitchOn()) {
                LocalHelmetData.getInstance().saveBluetoothBTMac(HelmetUtils.macAddressCheck(false, helmetInfoBean.btMac));
            } else if (!TextUtils.isEmpty(helmetInfoBean.bluetoothMac)) {
                StringBuilder sb = new StringBuilder(helmetInfoBean.bluetoothMac);
                sb.replace(0, 1, "8");
                LocalHelmetData.getInstance().saveBluetoothBTMac(HelmetUtils.macAddressCheck(false, sb.toString()));
            }
            LocalHelmetData.getInstance().saveIsConfirm(helmetInfoBean.isConfirmProtocol);
            LocalHelmetData.getInstance().saveH5Privacy(helmetInfoBean.agreementUrl);
            LocalHelmetData.getInstance().saveSnVersion(helmetInfoBean.snVersion);
        }
        // isBound equal to 2 shows bind state 1 without connecting; any other value shows state 2
        // and may connect.
        if (helmetInfoBean.isBound == 2) {
            activity.showBindState(1);
        } else {
            // An empty earlier QR code, as when nothing was stored, never counts as a change and
            // falls through to the connection check.
            activity.showBindState(2);
            // A QR code differing from one stored earlier goes through disconnectAndCheckStart.
            // Otherwise it connects only when the device is not already connected.
            if (!TextUtils.isEmpty(previousQrCode) && !TextUtils.equals(helmetInfoBean.qrCode, previousQrCode)) {
                HelmetModel.getInstance().disconnectAndCheckStart(10004);
            } else if (!BluetoothUtils.isDeviceConnected(LocalHelmetData.getInstance().getBluetoothMac(), HelmetBleManager.getInstance().smartHelmetSceneToken())) {
                // The connection is skipped when the stored MAC is already connected under the
                // helmet scene token, so a repeated fetch does not start a second connection.
                activity.startConnect(10003);
            }
        }
    }
}
