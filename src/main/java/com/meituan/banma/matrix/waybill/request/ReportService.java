/*
 * Declares report calls that each send a list of judge records. The annotations set each call's
 * link type, compression, real-time flag and device type. The string constants are the link type
 * codes used by those annotations.
 */
package com.meituan.banma.matrix.waybill.request;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.base.link.IotType;
import com.meituan.banma.matrix.base.link.annotation.Body;
import com.meituan.banma.matrix.base.link.annotation.Compressed;
import com.meituan.banma.matrix.base.link.annotation.DeviceType;
import com.meituan.banma.matrix.base.link.annotation.LinkType;
import com.meituan.banma.matrix.base.link.annotation.RealTime;
import com.meituan.banma.matrix.waybill.judge.record.BleJudgeRecord;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.judge.record.VBeaconJudgeRecord;

import java.util.List;

@Keep
public interface ReportService {
    /**
     * Same value as the literal link type on reportBleJudge.
     */
    public static final String TYPE_BLUETOOTH_POI = "1";
    public static final String TYPE_DRAINAGE_RIDER_WIFI_ARRIVE_POI = "1000007";
    public static final String TYPE_DRAINAGE_WIFI_DESTINATION = "1000005";
    public static final String TYPE_RIDER_WIFI_ARRIVE_POI = "11";
    public static final String TYPE_VBEACON_JUDGE = "29";
    public static final String TYPE_WIFI_DESTINATION = "12";

    /**
     * The only call here that takes VBeaconJudgeRecord lists, using link type 29 on the BLE device
     * type.
     */
    @Compressed
    @DeviceType(IotType.IOT_BLE)
    @LinkType(TYPE_VBEACON_JUDGE)
    @RealTime
    void reportVBeaconJudge(@Body List<VBeaconJudgeRecord> list);

    /**
     * This method and the three that follow all take JudgeRecord lists on the WiFi device type and
     * differ only by link type.
     */
    @Compressed
    @DeviceType(IotType.IOT_WIFI)
    @LinkType(TYPE_RIDER_WIFI_ARRIVE_POI)
    @RealTime
    void reportWifiJudge(@Body List<JudgeRecord> list);

    @Compressed
    @DeviceType(IotType.IOT_WIFI)
    @LinkType(TYPE_DRAINAGE_WIFI_DESTINATION)
    @RealTime
    void reportDrainageDeliveryWifiJudge(@Body List<JudgeRecord> list);

    @Compressed
    @DeviceType(IotType.IOT_WIFI)
    @LinkType(TYPE_WIFI_DESTINATION)
    @RealTime
    void reportDeliveryWifiJudge(@Body List<JudgeRecord> list);

    @Compressed
    @DeviceType(IotType.IOT_WIFI)
    @LinkType(TYPE_DRAINAGE_RIDER_WIFI_ARRIVE_POI)
    @RealTime
    void reportDrainageWifiJudge(@Body List<JudgeRecord> list);

    /**
     * Unlike the others, this call has no DeviceType annotation.
     */
    @Compressed
    @LinkType("1")
    @RealTime
    void reportBleJudge(@Body List<BleJudgeRecord> list);
}
