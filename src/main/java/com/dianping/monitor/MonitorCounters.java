/*
 * Holds a plain mutable snapshot of four int counters: total, success, failure and timeout.
 */
package com.dianping.monitor;

/**
 * MonitorCounters -- 计数器结构的外层容器。
 */
public final class MonitorCounters {

    /**
     * 由四个整型计数字段组成的快照。
     */
    public static final class Counters {
        public int totalCount;
        public int successCount;
        public int failureCount;
        public int timeoutCount;
    }
}
