/*
 * Singleton entry point for the helmet feature. Its constructor binds judgeConfig through
 * SceneBinding. init must run first: it stores the two host config objects, sets the Bluetooth
 * context, registers a state listener and calls HelmetInit.initMain. Until then, autoConnect
 * returns false and log and report do nothing. Most switch methods read integer flags from
 * HelmetModel's helmetWearConfig, and connection attempts all go to HelmetModel.checkAndStart with
 * a numeric source code.
 */
package com.meituan.banma.smarthelmet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.bluetooth.BluetoothContext;
import com.meituan.banma.bluetooth.core.listener.BluetoothStateListener;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.banma.smarthelmet.bean.HelmetInfoBean;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.monitor.HelmetMonitor;
import com.meituan.banma.smarthelmet.net.BaseNetError;
import com.meituan.banma.smarthelmet.net.BaseSubscriber;
import com.meituan.banma.smarthelmet.threshold.HelmetJudgeConfig;
import com.meituan.banma.smarthelmet.util.VehicleSnConvertUtil;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName HelmetManager
 */
public class HelmetManager {
    private static final String TAG = "HelmetManager";

    /**
     * Set only in init and null before it, which is why autoConnect, log and report check it.
     * getConfig can therefore return null.
     */
    private IHelmetConfig mConfig;
    private ISailorHelmetConfig mSailorConfig;
    /**
     * An optional listener, set by registerBluetoothState and cleared by unRegisterBluetoothState,
     * that receives forwarded Bluetooth state changes.
     */
    private BluetoothStateListener mBluetoothState;

    /**
     * Filled when the constructor calls SceneBinding.bind. HelmetManager$$Bind refers to this
     * field by the string "judgeConfig", so renaming it would break the subscription.
     */
    @SceneBind
    public HelmetJudgeConfig judgeConfig;

    public static HelmetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        /**
         * Created on the first getInstance call; the private constructor then runs
         * SceneBinding.bind once.
         */
        static final HelmetManager INSTANCE = new HelmetManager();

        private SingletonHolder() {
        }
    }

    private HelmetManager() {
        SceneBinding.bind(this);
    }

    /**
     * True only when init has stored a config and its launch switch is exactly 1. For example, 0
     * or 2 both give false.
     */
    public boolean autoConnect() {
        if (mConfig != null) {
            return mConfig.getLaunchAutoConnectSwitch() == 1;
        }

        return false;
    }

    public IHelmetConfig getConfig() {
        return mConfig;
    }

    public ISailorHelmetConfig getSailorHelmetConfig() {
        return mSailorConfig;
    }

    public boolean helmetNewPageSwitchOn() {
        return HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_NEW_PAGE_SWITCH == 1;
    }

    public void init(@NonNull IHelmetConfig config, @NonNull ISailorHelmetConfig sailorConfig) {
        mConfig = config;
        mSailorConfig = sailorConfig;
        // Must come before ClientManager.getClient below. The shared client is built once, from
        // BluetoothContext.get(), on its first access.
        BluetoothContext.set(CommonAgent.getApplication());
        ClientManager.getClient().registerBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                LogUtils.d(TAG, "bluetooth state changed to " + openOrClosed);
                // The outside listener hears the change only when the new page switch equals 1 and
                // a listener is registered. The start call below does not depend on that switch.
                if (HelmetManager.getInstance().helmetNewPageSwitchOn() &&
                        HelmetManager.this.mBluetoothState != null) {
                    HelmetManager.this.mBluetoothState.onBluetoothStateChanged(openOrClosed);
                }
                if (openOrClosed) {
                    // Source code 1008 marks a start caused by Bluetooth turning on. start still
                    // does nothing unless autoConnect is true, and turning Bluetooth off only
                    // notifies.
                    start(1008);
                }
            }
        });
        HelmetInit.initMain();
    }

    public boolean isBindHelmet() {
        String sn = LocalHelmetData.getInstance().getBluetoothSn();
        String mac = LocalHelmetData.getInstance().getBluetoothMac();

        // Bound only when both the stored sn and mac are non-empty. TextUtils.isEmpty treats null
        // and "" the same way.
        return !TextUtils.isEmpty(sn) && !TextUtils.isEmpty(mac);
    }

    /**
     * 头盔信息中mac是否随机改版本开关
     */
    public boolean isBtMacAdaptSwitchOn() {
        return HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_BT_MAC_ADAPT_SWITCH == 1;
    }

    public boolean isCheckStop() {
        // The feature lookup returns Object. Only a List is counted, so any other result, null
        // included, leaves the count at 0.
        Object idList = FeatureManager.getInstance().getNewFeatureByCount("_waybill_ids", 1);
        int waybillCnt = 0;
        if (idList instanceof List) {
            waybillCnt = ((List) idList).size();
        }

        // The status defaults to -1 when absent. For example, a missing status with no waybill ids
        // gives true, while status 1 gives false whatever the count.
        return DataBoard.getInstance().getInt("app_user_status", -1) <= 0 && waybillCnt == 0;
    }

    public boolean isHelmetBindBugGuideSwitchOn() {
        return HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_BIND_BUY_GUIDE_SWITCH == 1;
    }

    public boolean isHelmetBleOtaFunctionSwitchOn() {

        return HelmetModel.getInstance().helmetWearConfig.HELMET_BLE_OTA_FUNCTION_SWITCH == 1;
    }

    public boolean isHelmetEventOptimizeSwitchOn() {
        return HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_EVENT_OPTIMIZE_SWITCH == 1;
    }

    public boolean isHelmetFunctionConfigSwitchOn() {
        return HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_FUNCTION_CONFIG_SWITCH == 1;
    }

    public void log(String tag, String msg) {
        if (mConfig != null) {
            mConfig.logMessage(tag, msg);
        }
    }

    /**
     * Stricter than isBindHelmet: it also needs a stored Bluetooth name, and auto-connect must be
     * enabled.
     */
    public boolean needBluetoothCheck() {
        return autoConnect()
                && !TextUtils.isEmpty(LocalHelmetData.getInstance().getBluetoothMac())
                && !TextUtils.isEmpty(LocalHelmetData.getInstance().getBluetoothSn())
                && !TextUtils.isEmpty(LocalHelmetData.getInstance().getBluetoothName());
    }

    public void periodStart() {
        //开关
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_CONNECT_OPT_SWITCH == 0) {
            return;
        }

        HelmetModel.getInstance().periodCheckAndStart();
    }

    public void registerBluetoothState(BluetoothStateListener listener) {
        mBluetoothState = listener;
    }

    public void report(String eventType, HashMap<String, String> infoMap) {
        if (mConfig != null) {
            mConfig.report(eventType, infoMap);
        }
    }

    public void requestHelmetInfo() {
        //开关
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_CONNECT_OPT_SWITCH == 0) {
            return;
        }

        HelmetModel.getInstance().getHelmetInfo(new BaseSubscriber<HelmetInfoBean>() {
            @Override
            public void onRequestFailed(BaseNetError error, BaseResponse2<HelmetInfoBean> response) {
                // A null error is logged with an empty message.
                LogUtils.e(TAG, "request Helmet Info error:" + (error != null ? error.msg : ""));
            }

            @Override
            public void onRequestSuccess(BaseResponse2<HelmetInfoBean> response) {
                // An empty response returns without saving anything or starting a connection.
                if (null == response || null == response.data) {
                    return;
                }

                HelmetInfoBean infoBean = response.data;
                //保存二维码sn
                LocalHelmetData.getInstance().saveQrCodeSn(infoBean.qrCode);
                //保存转换后的sn
                LocalHelmetData.getInstance().saveBluetoothSn(VehicleSnConvertUtil.convert(infoBean.qrCode));
                //保存蓝牙名称
                LocalHelmetData.getInstance().saveBluetoothName(infoBean.bluetoothName);
                VehicleSnConvertUtil.convert(infoBean.qrCode);
                //保存mac
                LocalHelmetData.getInstance().saveBluetoothMac(infoBean.bluetoothMac);
                //保存设备产品线
                if (!TextUtils.isEmpty(infoBean.productKey)) {
                    LocalHelmetData.getInstance().saveHelmetProductKey(infoBean.productKey);
                    //保存厂家
                    LocalHelmetData.getInstance().saveHelmetModel(infoBean.productKey);
                }else {
                    LocalHelmetData.getInstance().saveHelmetProductKey("");
                    LocalHelmetData.getInstance().saveHelmetModel("");
                }

                //保存btmac
                if (HelmetManager.getInstance().isBtMacAdaptSwitchOn()) {

                    // When the adapt switch is 1, event 17007 is reported on every successful
                    // response. The btMac is stored, or "" when it is empty, and event 17008 is
                    // reported as well in that case.
                    HelmetMonitor.getInstance().reportRequestBtMac2ES(17007,
                            "helmetInfo");
                    LocalHelmetData.getInstance().saveBluetoothBTMac(!TextUtils.isEmpty(infoBean.btMac) ? infoBean.btMac : "");

                    if (TextUtils.isEmpty(infoBean.btMac)) {
                        HelmetMonitor.getInstance().reportRequestBtMac2ES(17008, "helmetInfo");
                    }
                }
                //是否同意协议
                LocalHelmetData.getInstance().saveIsConfirm(infoBean.isConfirmProtocol);

                //保存H5Url
                LocalHelmetData.getInstance().saveH5Privacy(infoBean.agreementUrl);
                //保存SN版本号
                LocalHelmetData.getInstance().saveSnVersion(infoBean.snVersion);

                // Runs with source 1009 after every field above is saved, so the start check reads
                // the new data. It is not gated by autoConnect.
                HelmetModel.getInstance().checkAndStart(1009);

                //保存是否视频采集
                if (infoBean.videoAuthZ == 1) {
                    LocalHelmetData.getInstance().saveHelmetAccidentProtocolAuth(infoBean.videoAuthZ);
                }
            }
        });
    }

    public void start(int connectSource) {
        // Gated by the auto-connect switch, whereas startRetry is gated by the connect-opt switch
        // instead.
        if (autoConnect()) {
            HelmetModel.getInstance().checkAndStart(connectSource);
        }
    }

    public void startRetry(int connectSource) {
        //开关
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_CONNECT_OPT_SWITCH == 0) {
            return;
        }

        HelmetModel.getInstance().checkAndStart(connectSource);
    }

    public void stop() {
        // Stored helmet data is cleared before the disconnect, so isBindHelmet returns false
        // afterwards.
        LocalHelmetData.getInstance().clean();
        HelmetBleManager.getInstance().disConnect();
    }

    public void unRegisterBluetoothState() {
        mBluetoothState = null;
    }
}
