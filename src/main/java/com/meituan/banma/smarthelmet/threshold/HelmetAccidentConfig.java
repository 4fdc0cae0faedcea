/*
 * Holds the helmet's accident-reporting settings as public int fields with built-in defaults, plus
 * a string array that has none. The scene code and fetch time come from overrides of the base
 * scene config.
 */
package com.meituan.banma.smarthelmet.threshold;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class HelmetAccidentConfig extends BaseSceneConfig {

    /**
     * 智能头盔事故上报相关配置
     */
    public int ACCIDENT_OCC_DETECT_FRAME = 5;
    public int ACCIDENT_OCC_FRAME_RATE = 80;
    public int ACCIDENT_AWARE_SWITCH = 1;
    public int ACCIDENT_DATA_COLLECT_NO_LIMIT_SWITCH = 1;
    public int ACCIDENT_FRONT_CAMERA_TIME = 10;
    public int ACCIDENT_REAR_CAMERA_TIME = 10;
    public int ACCIDENT_RECORD_TIME = 10;
    public int ACCIDENT_COLLECT_GAP = 10;
    public int BEFORE_ACCIDENT_LOCATION_COLLECT_TIME = 180;
    public int AFTER_ACCIDENT_LOCATION_COLLECT_TIME = 180;
    public int ACCIDENT_DATA_FLOW_LIMIT = 30;
    public int LOCATION_FEATURE_VALID_TIME = 180;
    public int ACCIDENT_COMPRESSION_QUALITY_ANDROID = 100;
    public int ACCIDENT_FPS = 30;
    public int ACCIDENT_BASE_BIT_RATE_ANDROID = 4608000;
    public int ACCIDENT_PRIVACY_POLICY_DG_SHOW_TIME = 3;
    public int ACCIDENT_SOS_DG_SWITCH = 0;

    /**
     * 拍照、录像数据采集开关
     */
    public int ACCIDENT_MEDIA_DATA_COLLECT_SWITCH = 0;

    /**
     * This field has no initializer, so it stays null until something assigns it. Readers must
     * allow for null as well as for an empty array.
     */
    public String[] BLACK_DEVICE_MODEL;

    @Override
    public String getSceneCode() {
        // This code differs from the codes of the other three configs here, including the wear
        // config's code, which has a similar spelling. Changing it changes which scene this class
        // is tied to.
        return "EHELEMET_ACCIDENT_CONFIG";
    }

    @Override
    public int fetchTime() {
        return 1;
    }
}
