/*
 * Matches TrafficRecord objects whose start time is strictly earlier than the cutoff fixed at
 * construction. Null elements never match, so removeIf leaves them in place.
 */
package com.sankuai.battery.utils;

import com.meituan.metrics.traffic.TrafficRecord;

import java.util.function.Predicate;

/**
 * 1分钟删除判别类
 */
public final class TrafficRecordStartFilter implements Predicate {
    public final long cutoffTime;

    public TrafficRecordStartFilter(long cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    @Override
    public final boolean test(Object obj) {
        TrafficRecord trafficRecord = (TrafficRecord) obj;
        return trafficRecord != null && trafficRecord.getStartTime() < this.cutoffTime;
    }
}
