/*
 * Carries monitoring switches and sampling thresholds that Gson can fill from JSON; fields with
 * @SerializedName read the passport_std_ keys, the rest read their own names. Absent keys leave
 * the Java defaults, false for the switches and 0 for the thresholds. Per their comments the
 * thresholds are counts out of one hundred thousand, so 500 keeps about 500 of every 100000
 * events, that is 0.5%.
 */
package com.meituan.passport.standard.pojo;

import com.google.gson.annotations.SerializedName;

public class StdMonitorHornBean {

    /**
     * 是否关闭raptor上报，默认为false
     */
    @SerializedName("passport_std_disable_report_raptor")
    public boolean disableReportRaptor;

    /**
     * 是否关闭高频接口耗时上报，默认为false
     */
    public boolean disableBetterCostTime;

    /**
     * 是否关闭URI解析NULL上报，默认为false
     */
    public boolean disableReportNullURI;

    /**
     * 是否关闭V2、V3耗时上报，默认为false
     */
    public boolean disableReportTimeV2V3;

    /**
     * 退登，限流阈值（按十万取样）
     */
    @SerializedName("passport_std_logout")
    public int stdLogout;

    /**
     * 标准化请求耗时 - 命中阈值（按十万取样）
     */
    @SerializedName("passport_std_request_plugin_handle_time")
    public int stdRequestHitTime;

    /**
     * 标准化请求耗时 - 未命中阈值（按十万取样）
     */
    @SerializedName("passport_std_request_plugin_unhandle_time")
    public int stdRequestNotHitTime;

    /**
     * 标准化响应耗时 - 命中阈值（按十万取样）
     */
    @SerializedName("passport_std_response_plugin_handle_time")
    public int stdResponseHitTime;

    /**
     * 标准化响应耗时 - 未命中阈值（按十万取样）
     */
    @SerializedName("passport_std_response_plugin_unhandle_time")
    public int stdResponseNotHitTime;

    /**
     * 请求超出限制 - 阈值（按十万取样）
     */
    @SerializedName("passport_std_request_oversize")
    public int stdRequestOversize;

    /**
     * 命中请求的url信息 - 阈值（按十万取样）
     */
    @SerializedName("passport_std_request_url")
    public int stdRequestUrl;

    /**
     * 命中响应的url信息 - 阈值（按十万取样）
     */
    @SerializedName("passport_std_response_url")
    public int stdResponseUrl;

    /**
     * Lists all twelve fields, switches and thresholds mixed, for logging the parsed config; the
     * labels are the Java field names, not the JSON keys.
     */
    @Override
    public String toString() {
        return "StdMonitorHornBean{" +
                "stdLogout=" + stdLogout +
                ", stdRequestHitTime=" + stdRequestHitTime +
                ", stdRequestNotHitTime=" + stdRequestNotHitTime +
                ", stdResponseHitTime=" + stdResponseHitTime +
                ", stdResponseNotHitTime=" + stdResponseNotHitTime +
                ", stdRequestOversize=" + stdRequestOversize +
                ", disableReportRaptor=" + disableReportRaptor +
                ", disableBetterCostTime=" + disableBetterCostTime +
                ", disableReportNullURI=" + disableReportNullURI +
                ", stdRequestUrl=" + stdRequestUrl +
                ", stdResponseUrl=" + stdResponseUrl +
                ", disableReportTimeV2V3=" + disableReportTimeV2V3 +
                '}';
    }

}
