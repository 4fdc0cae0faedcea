/*
 * Matches Long timestamps strictly earlier than the cutoff fixed at construction, so removeIf with
 * it drops entries older than that moment.
 */
package com.sankuai.battery.utils;

import java.util.function.Predicate;

/**
 * 1分钟删除判别类
 */
public final class TimestampBeforePredicate implements Predicate {
    public final long cutoffTime;

    public TimestampBeforePredicate(long cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    @Override
    public final boolean test(Object obj) {
        return ((Long) obj).longValue() < this.cutoffTime;
    }
}
