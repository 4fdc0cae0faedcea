/*
 * Contract for retry schedules: a count, a settable position, an advance-and-check step and the
 * current delay.
 */
package com.sankuai.xm.network.httpurlconnection.retry;

public interface RetryStrategy {
    int getRetryCount();
    void setRetryIndex(int index);
    boolean hasNextRetry();
    long getRetryDelay();
}
