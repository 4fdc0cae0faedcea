/*
 * Holds the delivery-detection switch and its delay in minutes under scene code
 * IOT_DELIVERY_CONFIG; IotConfigModel reads both, and detection is on by default.
 */
package com.meituan.banma.matrix.waybill.config;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class IotDeliveryConfig extends BaseSceneConfig {

    // 是否开启送达检测
    public int DELIVERY_DETECT_SWITCH = 1;
    // 延迟多长时间进行检测, 单位分钟
    public int DELIVERY_DELAY_DETECT_TIME = 15;

    @Override
    public String getSceneCode() {
        return "IOT_DELIVERY_CONFIG";
    }

    @Override
    public int fetchTime() {
        return 1;
    }

}
