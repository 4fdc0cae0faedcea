/*
 * Holds the retry outcome of one request: its strategy, first error code and time periods.
 * fillCronetExtra reports these when the native retry info is empty.
 */
package com.meituan.cronet.report;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 重试异常状态
 */
public final class RetryState {
    // 重试原因编码
    public int firstErrorCode;
    // 重试策略
    public int retryStrategy = 0;

    /**
     * Appends the periods in argument order. The getter returns this same list, so later appends
     * show through it.
     */
    public final void addTimePeriods(Long... timePeriods) {
        this.timePeriods.addAll(Arrays.asList(timePeriods));
    }

    public final ArrayList<Long> timePeriods = new ArrayList<>();

    public final int getFirstErrorCode() {
        return firstErrorCode;
    }

    public final int getRetryStrategy() {
        return retryStrategy;
    }

    public final ArrayList<Long> getTimePeriods() {
        return timePeriods;
    }

    public final void setFirstErrorCode(int firstErrorCode) {
        this.firstErrorCode = firstErrorCode;
    }

    public final void setRetryStrategy(int retryStrategy) {
        this.retryStrategy = retryStrategy;
    }
}
