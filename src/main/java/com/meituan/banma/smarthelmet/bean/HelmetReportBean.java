/*
 * Converts a parsed helmet info packet into a report record. create copies the state, light and
 * sensor fields from the packet, fills identity from LocalHelmetData and stamps the collection
 * time. It also trims the air pressure list according to the protocol, and it adds the extra bytes
 * as text only when a config switch is on and the protocol version passes a check.
 */
package com.meituan.banma.smarthelmet.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.bluetooth.utils.ByteUtils;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.smarthelmet.HelmetBleManager;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.util.HelmetUtils;

@Keep
public class HelmetReportBean {
    public String qrCode;            // 二维码
    public String iotVersion;        // iot版本
    public String productKey;        // productKey
    public byte reportType;          // 报告类型
    public byte helmetState;         // 状态
    public int eventTimestamp;       // 事件时间戳
    public int eventSummary;         // 事件汇总
    public byte moduleState;         // 模块开关

    public byte battery;             // 电量
    public byte headlightState;      // 前灯状态
    public byte taillightState;      // 后灯状态
    public int[] airPressureList;    // 气压列表
    public short temperature;        // 温度
    public float[] threeAxisGyroscope; // 三轴陀螺仪
    public short lightSensation;     // 光感
    public int photoelectricity;     // 光电
    public long collectTimestamp;    // 收集时间戳
    public String traceId;           // 事件业务id，用于日志串联
    public String extData;           // 扩展数据

    /**
     * helmetInfo must be non-null, because its fields are read directly before
     * getAirPressureList's own null check is reached.
     */
    public static HelmetReportBean create(PacketPayload.HelmetInfo helmetInfo) {
        HelmetReportBean helmetReportBean = new HelmetReportBean();
        helmetReportBean.qrCode = LocalHelmetData.getInstance().getQrCodeSn();
        helmetReportBean.iotVersion = LocalHelmetData.getInstance().getSnVersion();
        helmetReportBean.reportType = helmetInfo.report_type;
        helmetReportBean.helmetState = helmetInfo.state;
        helmetReportBean.battery = helmetInfo.battery_level;
        helmetReportBean.headlightState = helmetInfo.headlight_state;
        helmetReportBean.taillightState = helmetInfo.taillight_state;
        helmetReportBean.airPressureList = getAirPressureList(helmetInfo);
        helmetReportBean.temperature = helmetInfo.temperature;
        helmetReportBean.threeAxisGyroscope = helmetInfo.gyro;
        helmetReportBean.lightSensation = helmetInfo.light_sense;
        helmetReportBean.photoelectricity = helmetInfo.light_electric;
        // This is the app clock in seconds, while eventTimestamp is copied from the helmet packet.
        helmetReportBean.collectTimestamp = AppClock.currentTimeMillis() / 1000;
        // productKey is filled from the locally stored Bluetooth name.
        helmetReportBean.productKey = LocalHelmetData.getInstance().getBluetoothName();
        helmetReportBean.eventTimestamp = helmetInfo.eventTimestamp;
        helmetReportBean.eventSummary = helmetInfo.eventSummary;
        helmetReportBean.moduleState = helmetInfo.moduleState;

        // The extra bytes are sent only when K4L_SWITCH equals 1 and the protocol version passes
        // compareVersion against "4.3". Otherwise extData is an empty string, never null.
        if (HelmetModel.getInstance().helmetWearConfig.K4L_SWITCH == 1
                && isProtocolAboveVersion("4.3")) {
            helmetReportBean.extData = ByteUtils.byteToStringNoBlank(helmetInfo.extra);
        } else {
            helmetReportBean.extData = "";
        }

        return helmetReportBean;
    }

    public static int[] getAirPressureList(PacketPayload.HelmetInfo helmetInfo) {
        // A null packet or a null or empty pressure array returns null rather than an empty array.
        if (helmetInfo == null || helmetInfo.atmospheric == null || helmetInfo.atmospheric.length == 0) {
            return null;
        }
        int[] airPressureList;
        // 如果是新协议，气压只上传 index 0 的一个，老协议上传全部
        if (HelmetBleManager.getInstance().isNewProtocol()) {
            airPressureList = new int[]{helmetInfo.atmospheric[0]};
        } else {
            airPressureList = helmetInfo.atmospheric;
        }
        return airPressureList;
    }

    /**
     * A blank stored version is replaced with "0.0" before the comparison. The result is whatever
     * HelmetUtils.compareVersion returns for the current version against minVersion.
     */
    public static boolean isProtocolAboveVersion(String minVersion) {
        String currentVersion = LocalHelmetData.getInstance().getProtocolVersion();
        if (TextUtils.isEmpty(currentVersion)) {
            currentVersion = "0.0";
        }
        return HelmetUtils.compareVersion(currentVersion, minVersion);
    }
}
