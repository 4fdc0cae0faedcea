/*
 * Holds user-detection and judge-monitoring flags under scene code IOT_USER_DETECT; IotConfigModel
 * treats each flag it reads as on only when it equals 1.
 */
package com.meituan.banma.matrix.waybill.config;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class IotUserDetectConfig extends BaseSceneConfig {

    // 用户检测开关
    public int IOT_USER_JUDGE_SWITCH = 0;
    /**
     * isWiFiUserDetectEnable requires this and IOT_USER_JUDGE_SWITCH both at 1, so with both
     * defaults at 0 it is off.
     */
    public int WIFI_USER_JUDGE_SWITCH = 0;
    // 用户检测执行开关
    public int WIFI_USER_JUDGE_EXECUTE_SWITCH = 0;
    public int JUDGE_TIME_MONITOR_SWITCH = 0;
    public int JUDGE_TIME_VALID = 1;
    // 判停调用降级监控上报开关
    public int JUDGE_TIME_DEGRADE_SWITCH = 0;
    public int IOT_JUDGE_MONITOR_SWITCH = 0;
    public int BROADCAST_DIFF_THRESHOLD = 5;
    public int UPDATE_BUSINESS_DATA_SWITCH = 1;
    public int FEATURE_JSON_TO_MAP_SWITCH = 1;
    public int DELIVER_WAYBILL_STATUS_ERROR_SWITCH = 0;

    @Override
    public String getSceneCode() {
        return "IOT_USER_DETECT";
    }

    @Override
    public int fetchTime() {
        return 1;
    }

}
