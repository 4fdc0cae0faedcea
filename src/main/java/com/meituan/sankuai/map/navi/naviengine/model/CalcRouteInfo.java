/*
 * Mutable holder describing one route calculation request: engine mode, route type, request id and
 * an attached TraceInfo. The no-arg constructor leaves the ints at zero and traceInfo null.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class CalcRouteInfo {
    private int engineMode;
    private int routeType;
    private int reqId;
    private TraceInfo traceInfo;

    public CalcRouteInfo() {
    }

    /**
     * The arguments run engineMode, reqId, routeType, which is not the field order. Swapping the
     * two adjacent ints still compiles and silently mixes up request id and route type.
     */
    public CalcRouteInfo(int engineMode, int reqId, int routeType, TraceInfo traceInfo) {
        this.engineMode = engineMode;
        this.routeType = routeType;
        this.reqId = reqId;
        this.traceInfo = traceInfo;
    }

    public int getEngineMode() {
        return this.engineMode;
    }

    public int getReqId() {
        return this.reqId;
    }

    public int getRouteType() {
        return this.routeType;
    }

    public TraceInfo getTraceInfo() {
        return this.traceInfo;
    }

    public void setEngineMode(int engineMode) {
        this.engineMode = engineMode;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setTraceInfo(TraceInfo traceInfo) {
        this.traceInfo = traceInfo;
    }
}
