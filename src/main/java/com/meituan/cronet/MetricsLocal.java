/*
 * Gives each thread its own RetryState, created fresh on the first get and again after remove.
 */
package com.meituan.cronet;

import com.meituan.cronet.report.RetryState;

public final class MetricsLocal extends ThreadLocal<RetryState> {
    @Override
    public final RetryState initialValue() {
        return new RetryState();
    }
}
