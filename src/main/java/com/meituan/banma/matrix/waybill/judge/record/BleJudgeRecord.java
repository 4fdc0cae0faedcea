/*
 * Plain public-field record of one Bluetooth beacon arrival judgement for a waybill and shop,
 * carrying the device serial and version; the transient beacon object is left out of serialized
 * output.
 */
package com.meituan.banma.matrix.waybill.judge.record;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.waybill.data.BeaconInfo;

@Keep
public class BleJudgeRecord {
    public long waybillId;
    public long poiId;
    public int operateType;
    public long riderId;
    public int operateTime;

    public int beaconDeviceType;

    // 设备SnId和版本号
    public String iotSnId;
    public String iotVersion;

    public boolean firstArrive;

    public int bluetoothState;
    public int arriveShopState;

    // 不参与序列化
    public transient BeaconInfo beaconDeviceInfo;
}
