/*
 * Device categories whose integer value LinkServiceMethod writes as equipmentType; a method
 * without a device type writes 0 instead.
 */
package com.meituan.banma.matrix.base.link;

import androidx.annotation.Keep;

@Keep
public enum IotType {

    IOT_WIFI(1),
    IOT_BLE(2),
    IOT_BICYCLE(3),
    IOT_HELMET(4),
    IOT_PHONE(5),
    IOT_SENSOR(6);

    private int value;

    IotType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
