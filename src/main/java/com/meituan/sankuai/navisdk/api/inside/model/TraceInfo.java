package com.meituan.sankuai.navisdk.api.inside.model;

import androidx.annotation.Keep;

/**
 * Trace id of a navigation network response, as the SDK's API hands it on.
 */
@Keep
public class TraceInfo {
    private final String traceId;

    public TraceInfo(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public String toString() {
        return "TraceInfo{traceId='" + traceId + "'}";
    }
}
