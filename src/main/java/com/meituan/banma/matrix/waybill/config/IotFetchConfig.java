/*
 * Holds the pickup-detection switch and its delay in minutes under scene code IOT_FETCH_CONFIG;
 * unlike delivery, detection defaults to off (0).
 */
package com.meituan.banma.matrix.waybill.config;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class IotFetchConfig extends BaseSceneConfig {

    // 是否开启取餐检测
    public int FETCH_DETECT_SWITCH = 0;
    // 延迟多长时间进行检测, 单位分钟
    public int FETCH_DELAY_DETECT_TIME = 5;

    @Override
    public String getSceneCode() {
        return "IOT_FETCH_CONFIG";
    }

    @Override
    public int fetchTime() {
        return 1;
    }

}
