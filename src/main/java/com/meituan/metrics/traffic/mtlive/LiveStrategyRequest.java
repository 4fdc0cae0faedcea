/*
 * Carries one stream's traffic through the strategy chain: the current stream, the list of tracked
 * streams, the raw traffic record and the byte counters, plus an output object that a matching
 * strategy fills for reporting.
 */
package com.meituan.metrics.traffic.mtlive;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.BasicTrafficUnit;

import java.util.List;

public class LiveStrategyRequest<T extends TrafficRecord.MTLive> {

    private T mtLive;

    private List<T> mtLives;

    private TrafficRecord mRecord;

    private BasicTrafficUnit mUnit;

    /**
     * Public and set to null by releaseInner, so code that reads it must allow for null after a
     * release.
     */
    public LiveStrategyRequest<T>.OutPutRequest mOutPutRequest;

    public LiveStrategyRequest(T mtLive, TrafficRecord record, List<T> mtLives, BasicTrafficUnit unit) {
        this.mtLive = mtLive;
        this.mRecord = record;
        this.mtLives = mtLives;
        this.mUnit = unit;
        this.mOutPutRequest = new OutPutRequest();
    }

    public T getMtLive() {
        return mtLive;
    }

    public List<T> getMtLives() {
        return mtLives;
    }

    public TrafficRecord getRecord() {
        return mRecord;
    }

    public BasicTrafficUnit getUnit() {
        return mUnit;
    }

    /**
     * Drops every reference, including the output, so it belongs after reporting; the getters
     * return null afterwards.
     */
    public void releaseInner() {
        this.mtLive = null;
        this.mRecord = null;
        this.mtLives = null;
        this.mUnit = null;
        this.mOutPutRequest = null;
    }

    public void setMtLive(T mtLive) {
        this.mtLive = mtLive;
    }

    public void setMtLives(List<T> mtLives) {
        this.mtLives = mtLives;
    }

    public void setRecord(TrafficRecord record) {
        this.mRecord = record;
    }

    public void setUnit(BasicTrafficUnit unit) {
        this.mUnit = unit;
    }

    /**
     * Inner class, so each output instance is bound to the request that created it.
     */
    public class OutPutRequest {
        public String reasonType;
        public long value;
        public long netStat;
    }

}
