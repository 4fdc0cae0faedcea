/*
 * Wraps the threshold configuration read from a helmet packet into a report that also carries the
 * stored QR code and two times in seconds.
 */
package com.meituan.banma.smarthelmet.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.threshold.HelmetThresholdConfig;

@Keep
public class HelmetThresholdReportBean {
    public String qrCode;

    public HelmetThresholdConfig config;
    public long configTime;
    public long collectTimestamp;   // 收集时间戳

    /**
     * configTime and collectTimestamp come from two separate app-clock reads, so they can differ
     * by one if a second boundary falls between the reads.
     */
    public static HelmetThresholdReportBean create(@NonNull PacketPayload.HelmetThresholdInfo thresholdInfo) {
        HelmetThresholdConfig config = HelmetThresholdConfig.create(thresholdInfo);
        HelmetThresholdReportBean bean = new HelmetThresholdReportBean();
        bean.qrCode = LocalHelmetData.getInstance().getQrCodeSn();
        bean.config = config;
        bean.configTime = AppClock.currentTimeMillis() / 1000;
        bean.collectTimestamp = AppClock.currentTimeMillis() / 1000;

        return bean;
    }
}
