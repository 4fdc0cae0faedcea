/*
 * Holds a trace id and an occasion string. The no-argument constructor sets the id to an empty
 * string so it is not null. occasionInfo stays null unless the two-argument constructor or its
 * setter fills it, and the one-argument constructor also leaves it null.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class TraceInfo {
    /**
     * traceId
     */
    private String traceId;

    /**
     * 位置类型
     * @see OccasionType
     */
    private String occasionInfo;

    public TraceInfo() {
        super();
        this.traceId = "";
    }

    public String getOccasionInfo() {
        return occasionInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setOccasionInfo(String occasionInfo) {
        this.occasionInfo = occasionInfo;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public TraceInfo(String traceId) {
        this.traceId = traceId;
    }

    public TraceInfo(String traceId, String occasionInfo) {
        this.traceId = traceId;
        this.occasionInfo = occasionInfo;
    }

}
