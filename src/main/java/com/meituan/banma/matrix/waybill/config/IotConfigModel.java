/*
 * Holds one shared set of four scene-config objects and turns their int flags and minute values
 * into booleans and milliseconds for callers. The instance is created lazily on the first
 * getInstance call through a nested holder class, and its constructor hands itself to
 * SceneBinding.bind. Each flag getter treats only the value 1 as on, so 0, -1 or 2 all read as
 * off, and most POI getters also need the shared IOT_POI_JUDGE_SWITCH.
 */
package com.meituan.banma.matrix.waybill.config;

import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.sceneprocessor.SceneBind;

public class IotConfigModel {

    /**
     * These four annotated fields are the ones IotConfigModel$$Bind subscribes and fills with
     * defaults; the getters below read them without null checks.
     */
    @SceneBind
    public IotFetchConfig iotFetchConfig;
    @SceneBind
    public IotDeliveryConfig iotDeliveryConfig;
    @SceneBind
    public IotPoiDetectConfig poiDetectConfig;
    @SceneBind
    public IotUserDetectConfig userDetectConfig;

    public static IotConfigModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first touched, which JVM class initialization runs once
         * even under concurrent getInstance calls.
         */
        private static final IotConfigModel INSTANCE = new IotConfigModel();

        private SingletonHolder() {
        }
    }

    private IotConfigModel() {
        SceneBinding.bind(this);
    }

    public int getFetchFinishJudgeTime() {
        // Minutes to milliseconds: the default 5 gives 5 * 60 * 1000 = 300000; values above 35791
        // minutes exceed the int range.
        return iotFetchConfig.FETCH_DELAY_DETECT_TIME * 60 * 1000;
    }

    public int getDeliveryFinishJudgeTime() {
        // Same conversion; the default 15 minutes gives 900000 ms.
        return iotDeliveryConfig.DELIVERY_DELAY_DETECT_TIME * 60 * 1000;
    }

    public boolean isBleJudgeEnable() {
        // Both flags must be 1; with IOT_POI_JUDGE_SWITCH at its default 0, this and the other
        // gated POI checks return false.
        return poiDetectConfig.BLE_POI_JUDGE_SWITCH == 1 && poiDetectConfig.IOT_POI_JUDGE_SWITCH == 1;
    }

    public boolean isBleJudge3Enable() {
        return poiDetectConfig.BLE_JUDGING_DEVICE3_SWITCH == 1 && poiDetectConfig.IOT_POI_JUDGE_SWITCH == 1;
    }

    public boolean isBleDevicesJudgeEnable() {
        return poiDetectConfig.BLE_POI_DEVICES_SWITCH == 1 && poiDetectConfig.IOT_POI_JUDGE_SWITCH == 1;
    }

    public boolean isVBeaconJudgeEnable() {
        return poiDetectConfig.BLE_VBEACON_JUDGE_SWITCH == 1 && poiDetectConfig.IOT_POI_JUDGE_SWITCH == 1;
    }

    public boolean isEnvBeaconJudge() {
        return poiDetectConfig.BLE_ENV_BEACON_JUDGE_SWITCH == 1 && poiDetectConfig.IOT_POI_JUDGE_SWITCH == 1;
    }

    public boolean isWifiPoiDetectEnable() {
        return poiDetectConfig.WIFI_POI_JUDGE_SWITCH == 1 && poiDetectConfig.IOT_POI_JUDGE_SWITCH == 1;
    }

    public boolean iotUpdateDataSwitch() {
        return userDetectConfig.UPDATE_BUSINESS_DATA_SWITCH == 1;
    }

    public boolean iotJudgeTimeMonitorSwitch() {
        return userDetectConfig.JUDGE_TIME_MONITOR_SWITCH == 1;
    }

    public boolean iotJudgeTimeDegradeSwitch() {
        return userDetectConfig.JUDGE_TIME_DEGRADE_SWITCH == 1;
    }

    public boolean iotJudgeMonitorSwitch() {
        return userDetectConfig.IOT_JUDGE_MONITOR_SWITCH == 1;
    }

    public boolean isWiFiUserDetectEnable() {
        // Needs the WiFi flag and the IOT_USER_JUDGE_SWITCH master both at 1; both default to 0.
        return userDetectConfig.WIFI_USER_JUDGE_SWITCH == 1 && userDetectConfig.IOT_USER_JUDGE_SWITCH == 1;
    }

    public boolean bleCollectVBeaconDataSwitch() {
        return poiDetectConfig.BLE_COLLECT_VBEACON_DATA_SEGMENT_SWITCH == 1;
    }

    public boolean bleScanModeBalanceSwitch() {
        return poiDetectConfig.BLE_SCAN_MODE_BALANCED_SWITCH == 1;
    }

    public boolean bleScanResultDeduplicateSwitch() {
        return poiDetectConfig.BLE_SCAN_RESULT_DEDUPLICATE_SWITCH == 1;
    }

    public boolean fetchDetectSwitch() {
        return iotFetchConfig.FETCH_DETECT_SWITCH == 1;
    }

    public boolean deliveryDetectSwitch() {
        return iotDeliveryConfig.DELIVERY_DETECT_SWITCH == 1;
    }

    public boolean isLayeredPoiDetect() {
        // algSwitch is always called first, even when IOT_POI_JUDGE_SWITCH would make the result
        // false.
        return AlgDeployManager.getInstance().algSwitch(
                "POI_LAYERED_DETECT")
                && poiDetectConfig.IOT_POI_JUDGE_SWITCH == 1;
    }

    public boolean waybillStatusErrorSwitch() {
        return userDetectConfig.DELIVER_WAYBILL_STATUS_ERROR_SWITCH == 1;
    }

    public boolean featureJsonToMapSwitch() {
        return userDetectConfig.FEATURE_JSON_TO_MAP_SWITCH == 1;
    }

    public boolean isBleAccessPrivacySwitchOn() {
        return poiDetectConfig.BLE_ACCESS_PRIVACY_SWITCH == 1;
    }

    public boolean isPrivacyComplianceSwitchOn() {
        return poiDetectConfig.PRIVACY_COMPLIANCE_SWITCH == 1;
    }
}
