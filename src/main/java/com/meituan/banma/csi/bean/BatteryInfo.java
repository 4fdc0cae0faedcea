/*
 * Plain holder for the device's charging flag and its battery level.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class BatteryInfo extends BaseBean {
    // 充电状态
    public boolean isCharging;
    // 电量
    public int level;
}
