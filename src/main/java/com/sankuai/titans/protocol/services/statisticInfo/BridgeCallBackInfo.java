/*
 * Records one native bridge call for statistics: its status, error code and message, the context
 * it ran in, and four timestamps taken as the call moves from native receipt through execution to
 * the front end getting the reply. The timing methods turn those timestamps into phase durations
 * by subtraction. getBridgeTimingDetailsJsonStr packs the three phase durations into a nested
 * object and serializes it with Gson. Every setter returns this, so a record is filled by
 * chaining.
 */
package com.sankuai.titans.protocol.services.statisticInfo;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.titans.protocol.utils.JsonUtils;

public class BridgeCallBackInfo {

    private String status;

    /**
     * errorCode and errorMessage start as empty strings rather than null, so a record with no
     * error set reports "" for both.
     */
    private String errorCode = "";

    private String errorMessage = "";

    private String containerName;

    private String userAgent;

    private String method;

    private String source;

    private String pageUrl;

    /**
     * The four timestamps must share one clock; any left unset stays 0, which skews every
     * difference that uses it.
     */
    private long nativeReceivedTimestamp;
    private long nativeStartedTimestamp;
    private long nativeFinishedTimestamp;
    private long frontReceivedTimestamp;

    /**
     * Inner holder that exists only to be serialized; the annotations map each field to its JSON
     * key, for example beforeExecTimeCost is written as beforeExecTime.
     */
    public class BridgeTimingDetails {
        @SerializedName("beforeExecTime")
        @Expose
        private Long beforeExecTimeCost;

        @SerializedName("duringExecTime")
        @Expose
        private Long duringExecTimeCost;

        @SerializedName("afterExecTime")
        @Expose
        private Long afterExecTimeCost;

        public BridgeTimingDetails(Long beforeExecTimeCost, Long duringExecTimeCost, Long afterExecTimeCost) {
            this.beforeExecTimeCost = beforeExecTimeCost;
            this.duringExecTimeCost = duringExecTimeCost;
            this.afterExecTimeCost = afterExecTimeCost;
        }
    }

    public BridgeCallBackInfo() {
    }

    /**
     * Equals the sum of the three phase costs below. With received 100, started 110, finished 150
     * and front 170, the phases are 10, 40 and 20, and the total is 70.
     */
    public long totalTimeCost() {
        return frontReceivedTimestamp - nativeReceivedTimestamp;
    }

    public long beforeExecTimeCost() {
        return nativeStartedTimestamp - nativeReceivedTimestamp;
    }

    public long duringExecTimeCost() {
        return nativeFinishedTimestamp - nativeStartedTimestamp;
    }

    public long afterExecTimeCost() {
        return frontReceivedTimestamp - nativeFinishedTimestamp;
    }

    /**
     * Reads the timestamps as they are at call time, so call this only after all four are set;
     * with the example values above it yields the keys beforeExecTime 10, duringExecTime 40 and
     * afterExecTime 20.
     */
    public String getBridgeTimingDetailsJsonStr() {
        BridgeTimingDetails bridgeTimingDetails = new BridgeTimingDetails(
                beforeExecTimeCost(),
                duringExecTimeCost(),
                afterExecTimeCost()
        );
        String timingDetailStr = JsonUtils.getExcludeGson().toJson(bridgeTimingDetails);
        // An empty JSON object is reported as an empty string
        return TextUtils.equals(timingDetailStr, "{}") ? "" : timingDetailStr;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public long getFrontReceivedTimestamp() {
        return frontReceivedTimestamp;
    }

    public String getMethod() {
        return method;
    }

    public long getNativeFinishedTimestamp() {
        return nativeFinishedTimestamp;
    }

    public long getNativeReceivedTimestamp() {
        return nativeReceivedTimestamp;
    }

    public long getNativeStartedTimestamp() {
        return nativeStartedTimestamp;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public BridgeCallBackInfo setContainerName(String containerName) {
        this.containerName = containerName;
        return this;
    }

    public BridgeCallBackInfo setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public BridgeCallBackInfo setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public BridgeCallBackInfo setFrontReceivedTimestamp(long frontReceivedTimestamp) {
        this.frontReceivedTimestamp = frontReceivedTimestamp;
        return this;
    }

    public BridgeCallBackInfo setMethod(String method) {
        this.method = method;
        return this;
    }

    public BridgeCallBackInfo setNativeFinishedTimestamp(long nativeFinishedTimestamp) {
        this.nativeFinishedTimestamp = nativeFinishedTimestamp;
        return this;
    }

    public BridgeCallBackInfo setNativeReceivedTimestamp(long nativeReceivedTimestamp) {
        this.nativeReceivedTimestamp = nativeReceivedTimestamp;
        return this;
    }

    public BridgeCallBackInfo setNativeStartedTimestamp(long nativeStartedTimestamp) {
        this.nativeStartedTimestamp = nativeStartedTimestamp;
        return this;
    }

    public BridgeCallBackInfo setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public BridgeCallBackInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public BridgeCallBackInfo setStatus(String status) {
        this.status = status;
        return this;
    }

    public BridgeCallBackInfo setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
}
