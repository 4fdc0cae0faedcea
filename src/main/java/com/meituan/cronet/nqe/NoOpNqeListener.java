/*
 * Implements the metrics adaptor's network-quality listener with empty bodies, so status and info
 * updates are accepted and ignored.
 */
package com.meituan.cronet.nqe;

import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;

public final class NoOpNqeListener implements MTRequestMetricsReportAdaptor.NQEListener  {
    @Override
    public final void nqeStatusUpdate(int status) {
    }

    @Override
    public final void nqeInfoUpdate(int rtt, int throughput, int connectionType) {
    }
}
