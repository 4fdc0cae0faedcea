/*
 * Declares one-way helmet data uploads that return void and send their argument as a compressed
 * body. The periodic and critical events go to explicit paths under the helmet link type. The
 * threshold, judge and offline-critical uploads have no path and are routed by a numeric link type
 * string together with the helmet device type.
 */
package com.meituan.banma.smarthelmet.request;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.base.link.IotType;
import com.meituan.banma.matrix.base.link.annotation.Body;
import com.meituan.banma.matrix.base.link.annotation.Compressed;
import com.meituan.banma.matrix.base.link.annotation.DeviceType;
import com.meituan.banma.matrix.base.link.annotation.LinkType;
import com.meituan.banma.matrix.base.link.annotation.Path;
import com.meituan.banma.matrix.base.link.annotation.RealTime;
import com.meituan.banma.smarthelmet.bean.HelmetOfflineReportBean;
import com.meituan.banma.smarthelmet.bean.HelmetReportBean;
import com.meituan.banma.smarthelmet.bean.HelmetThresholdReportBean;

import java.util.List;

/**
 * 头盔数据上报的Link服务接口
 */
@Keep
public interface HelmetReportApi {

    /**
     * Link type codes kept as strings, the form the LinkType annotation takes; the threshold,
     * judge and offline-critical methods read theirs from these constants.
     */
    String LINK_TYPE_HELMET_OFFLINE = "4";
    String LINT_TYPE_HELMET = "3";
    String LINK_TYPE_HELMET_OFFLINE_CRITICAL = "10";
    String LINK_TYPE_HELMET_THRESHOLD = "14";
    String LIKE_TYPE_HELMET_JUDGE = "16";

    @LinkType("helmet")
    @Path("helmet/iot/report/helmet/periodicEvent")
    @Compressed
    void reportPeriodicEvent(@Body HelmetReportBean helmetReportBean);

    /**
     * Same link type, path scheme and body type as the periodic report, with RealTime added on top
     * of its annotations.
     */
    @LinkType("helmet")
    @Path("helmet/iot/report/helmet/criticalEvent")
    @Compressed
    @RealTime
    void reportCriticalEvent(@Body HelmetReportBean helmetReportBean);

    @LinkType(HelmetReportApi.LINK_TYPE_HELMET_THRESHOLD)
    @DeviceType(IotType.IOT_HELMET)
    @Compressed
    void reportThresholdEvent(@Body HelmetThresholdReportBean helmetReportBean);

    @LinkType(HelmetReportApi.LIKE_TYPE_HELMET_JUDGE)
    @DeviceType(IotType.IOT_HELMET)
    @Compressed
    void reportHelmetJudge(@Body Object helmetJudge);


    @LinkType(HelmetReportApi.LINK_TYPE_HELMET_OFFLINE_CRITICAL)
    @DeviceType(IotType.IOT_HELMET)
    @Compressed
    void reportCriticalOfflineEvent(@Body List<HelmetOfflineReportBean> list);
}
