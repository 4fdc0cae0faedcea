package com.meituan.sankuai.navisdk.utils;

import com.meituan.sankuai.navisdk.api.inside.model.TraceInfo;

public final class NaviUtils {
    private NaviUtils() {
    }

    /**
     * The engine's trace info for the API's; an absent one becomes an empty engine trace.
     */
    public static com.meituan.sankuai.map.navi.naviengine.model.TraceInfo convertTraceInfo(TraceInfo traceInfo) {
        if (traceInfo == null || traceInfo.getTraceId() == null) {
            return new com.meituan.sankuai.map.navi.naviengine.model.TraceInfo();
        }
        return new com.meituan.sankuai.map.navi.naviengine.model.TraceInfo(traceInfo.getTraceId());
    }
}
