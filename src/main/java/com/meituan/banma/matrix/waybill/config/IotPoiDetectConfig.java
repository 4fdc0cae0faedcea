/*
 * Holds BLE scan, collection, POI-judging and privacy settings as public int flags, limits and
 * strings, registered under scene code DEVICE_TO_SHOP_CONFIG, which does not echo the class name.
 * IotConfigModel reads only some of these fields, mostly pairing a specific flag with
 * IOT_POI_JUDGE_SWITCH.
 */
package com.meituan.banma.matrix.waybill.config;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class IotPoiDetectConfig extends BaseSceneConfig {

    // 是否开启蓝牙 tips
    public int BLE_OPEN_TIPS_SWITCH = 0;

    // 是否开启蓝牙数据搜集
    public int BLE_COLLECT_SWITCH = 0;
    // 是否开启广播数据解析
    public int BLE_COLLECT_PARSE_SWITCH = 1;
    // 是否开启后台蓝牙扫描
    public int BLE_COLLECT_IN_BACKGROUND = 0;
    // 蓝牙扫描周期间隔
    public int BLE_COLLECT_SCAN_PERIOD = 10;
    // 蓝牙扫描时长
    public int BLE_COLLECT_SCAN_DURATION = 5;
    public int BLE_COLLECT_DATA_SEGMENT_LIMIT = 20;
    /**
     * Read by isBleJudge3Enable, which also requires IOT_POI_JUDGE_SWITCH to be 1.
     */
    public int BLE_JUDGING_DEVICE3_SWITCH = 0;
    public int BLE_JUDGING_DEVICE3_ENCRYPT_SWITCH = 1;
    // 扫描异常时，是否重启蓝牙
    public int BLE_SCAN_ERROR_RESTART_SWITCH = 0;
    // 是否开启连接请求上报数据
    public int BLE_JUDGE_LINK_REPORT_SWITCH = 1;

    // 蓝牙数据过滤开关
    public int BLE_COLLECT_FILTER_SWITCH = 0;
    // 蓝牙数据过滤表达式
    public String BLE_COLLECT_DATA_FILTER_DSL = "(non(advValueStartsWith(stringSplit(advValueByType('FF', bleMap), split), '4C00')) && (contains(bleTypeSet, 'FF') || (isSetMixed(otherTypes, bleTypeSet) && isSetMixed(nameTypes, bleTypeSet))))";
    public int BLE_COLLECT_DATA_FILTERED_SEGMENT_LIMIT = 50;
    // 蓝牙数据过滤上报开关
    public int BLE_COLLECT_DATA_FILTERED_REPORT_SWITCH = 1;
    public int BLE_COLLECT_VBEACON_DATA_SEGMENT_LIMIT = 100;
    // vbeacon数据上报开关
    public int BLE_COLLECT_VBEACON_DATA_SEGMENT_SWITCH = 1;
    public int BLE_SCAN_MAX_SEGMENT_LIMIT = -1;

    // 扫描参数均衡策略开关
    public int BLE_SCAN_MODE_BALANCED_SWITCH = 0;
    // 蓝牙扫描去重开关
    public int BLE_SCAN_RESULT_DEDUPLICATE_SWITCH = 1;

    // 引流检测开关
    public int IOT_DRAINAGE_JUDGE_SWITCH = 0;
    // 多边形判停开关
    public int POI_POLYGON_JUDGE_SWITCH = 0;
    public int POI_POLYGON_JUDGE_USE_SWITCH = 0;
    public int POI_POLYGON_JUDGE_LOC_ACCURACY = 100;

    // 判停开关
    public int IOT_POI_JUDGE_SWITCH = 0;
    /**
     * Read by isWifiPoiDetectEnable; like the other POI flags, it takes effect through
     * IotConfigModel only when IOT_POI_JUDGE_SWITCH, above, is also 1.
     */
    public int WIFI_POI_JUDGE_SWITCH = 0;
    public int WIFI_POI_JUDGE_EXECUTE_SWITCH = 0;
    // 蓝牙商家判停开关
    public int BLE_POI_JUDGE_SWITCH = 0;
    /**
     * Read by isBleDevicesJudgeEnable under the same master-switch rule.
     */
    public int BLE_POI_DEVICES_SWITCH = 0;

    public int POI_DETECT_FINISH_TIME = 5;
    public int WIFI_JUDGE_CACHE_THRESHOLD = 60;

    // 环境蓝牙判停开关
    public int BLE_ENV_BEACON_JUDGE_SWITCH = 0;
    // vbeacon判停开关
    public int BLE_VBEACON_JUDGE_SWITCH = 0;
    public int BLE_VBEACON_32_SWITCH = 0;
    /**
     * No initializer, so it is null unless assigned elsewhere, as is the vbeacon key below.
     */
    public String BLE_JUDGING_DEVICE3_KEY;
    // 判停 vbeacon key
    public String BLE_JUDGING_VBEACON_KEY;

    public int AIOT_HB_POI_TIPS_REPORT_SWITCH = 1;

    // aiot-matrix数据面板
    public int AIOT_MATRIX_DATA_BOARD = 1;

    // GNSS测量上报
    public int GNSS_MEASUREMENT_COLLECT = 1;

    // 特征缓存桥接
    public int FEATURE_CACHE_BRIDGE_SWITCH = 1;

    /**
     * Read by isPrivacyComplianceSwitchOn; default 1 means on, unlike most judge flags here.
     */
    public int PRIVACY_COMPLIANCE_SWITCH = 1;

    // 商家特征记录开关
    public int BUSINESS_FEATURE_RECORD_SWITCH = 0;

    /**
     * Read by isBleAccessPrivacySwitchOn, independent of the master POI switch.
     */
    public int BLE_ACCESS_PRIVACY_SWITCH = 1;

    @Override
    public String getSceneCode() {
        // This code string, not the class name, identifies the scene.
        return "DEVICE_TO_SHOP_CONFIG";
    }

    @Override
    public int fetchTime() {
        return 1;
    }

}
