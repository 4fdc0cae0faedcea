/*
 * Fixed retry schedule of 500, 1000 and 1500 ms. hasNextRetry advances the index before
 * getRetryDelay reads it.
 */
package com.sankuai.xm.network.httpurlconnection.retry;

public final class IntervalRetryStrategy implements RetryStrategy {
    public int retryIndex = 0;
    public final long[] retryDelays = {500L, 1000L, 1500L};

    @Override
    public final int getRetryCount() {
        return 3;
    }

    @Override
    public final void setRetryIndex(int index) {
        this.retryIndex = index >= 0 ? index : this.retryIndex;
    }

    @Override
    public final boolean hasNextRetry() {
        // Starting from 0, three calls return true, true and false. The delays read after the
        // first two are 1000 and then 1500.
        return ++retryIndex < retryDelays.length;
    }

    @Override
    public final long getRetryDelay() {
        return this.retryDelays[retryIndex];
    }
}
