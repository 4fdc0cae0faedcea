/*
 * Turns a helmet offline info packet into one report bean for each recorded state change. Each
 * bean carries the locally stored QR code and version, the fixed report type 8 and a collection
 * time shared by all beans from the same call.
 */
package com.meituan.banma.smarthelmet.bean;

import androidx.annotation.Keep;

import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HelmetOfflineReportBean {
    public String qrCode;           // 二维码
    public String equipmentVersion; // 设备版本
    public byte reportType;         // 报告类型
    public byte helmetState;        // 状态
    public long stateChangeTimestamp; // 状态变更的时间戳
    public long collectTimestamp;   // 收集时间戳

    public static List<HelmetOfflineReportBean> create(PacketPayload.HelmetOfflineInfo helmetOfflineInfo) {
        List<HelmetOfflineReportBean> result = new ArrayList<>();
        // A null packet yields an empty list, never null.
        if (helmetOfflineInfo == null){
            return result;
        }
        // The collection time is in seconds and is read once before the loop, so every bean from
        // one call shares the same value.
        long collectTimestamp = System.currentTimeMillis() / 1000;
        // count drives the loop, so the state and timestamp arrays must each hold at least count
        // entries or the indexing throws.
        for (int i = 0; i < helmetOfflineInfo.count; ++i) {
            HelmetOfflineReportBean bean = new HelmetOfflineReportBean();
            bean.qrCode = LocalHelmetData.getInstance().getQrCodeSn();
            bean.equipmentVersion = LocalHelmetData.getInstance().getSnVersion();
            bean.reportType = 8;
            bean.helmetState = helmetOfflineInfo.state[i];
            bean.stateChangeTimestamp = helmetOfflineInfo.timestamp[i];
            bean.collectTimestamp = collectTimestamp;

            result.add(bean);
        }
        return result;
    }
}
