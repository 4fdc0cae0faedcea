/*
 * Declares the upload channels for collected data as annotated methods. Each method pairs a @Body
 * payload with a link-type code from the constants, a device class from IotType and @Compressed;
 * only reportVBeacon adds @RealTime. BLE collection and beacon judge records both use IOT_BLE but
 * travel under different codes.
 */
package com.meituan.banma.matrix.collect;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.base.link.IotType;
import com.meituan.banma.matrix.base.link.annotation.Body;
import com.meituan.banma.matrix.base.link.annotation.Compressed;
import com.meituan.banma.matrix.base.link.annotation.DeviceType;
import com.meituan.banma.matrix.base.link.annotation.LinkType;
import com.meituan.banma.matrix.base.link.annotation.RealTime;
import com.meituan.banma.matrix.collect.ble.BleCollectBean;
import com.meituan.banma.matrix.collect.sensor.SensorReportBean;
import com.meituan.banma.matrix.collect.wifi.LocateExtendData;
import com.meituan.banma.matrix.waybill.judge.record.BleJudgeRecord;
import com.meituan.banma.matrix.waybill.judge.record.VBeaconJudgeRecord;

import java.util.List;

/**
 * 采集上报通道
 *
 */
@Keep
public interface CollectReportService {
    String TYPE_BLE = "19";
    String TYPE_WIFI = "8";
    String TYPE_BEACON = "1";
    String TYPE_V_BEACON = "29";
    /**
     * Paired with IOT_PHONE rather than a radio device type, for the sensor report.
     */
    String TYPE_LOW_FREQUENCY_SENSOR = "9";

    /**
     * 蓝牙采集上报
     *
     * @param data 蓝牙采集数据
     */
    @LinkType(TYPE_BLE)
    @DeviceType(IotType.IOT_BLE)
    @Compressed
    void reportBleCollect(@Body BleCollectBean data);

    /**
     * 信标上报
     *
     * @param data 信标判定记录
     */
    @LinkType(TYPE_BEACON)
    @DeviceType(IotType.IOT_BLE)
    @Compressed
    void reportBeacon(@Body List<BleJudgeRecord> data);


    /**
     * 虚拟信标
     */
    @LinkType(TYPE_V_BEACON)
    @DeviceType(IotType.IOT_BLE)
    @Compressed
    @RealTime
    void reportVBeacon(@Body List<VBeaconJudgeRecord> data);

    /**
     * wifi上报
     *
     * @param data wifi相关信息
     */
    @LinkType(TYPE_WIFI)
    @DeviceType(IotType.IOT_WIFI)
    @Compressed
    void reportWiFi(@Body LocateExtendData data);

    /**
     * 低频采集
     *
     * @param data 传感器数据
     */
    @LinkType(TYPE_LOW_FREQUENCY_SENSOR)
    @DeviceType(IotType.IOT_PHONE)
    @Compressed
    void reportLowFrequency(@Body SensorReportBean data);

}
