package com.dianping.monitor.metric;

/** A sink that can also send a batch at once and flush what it holds. */
public interface MetricSender extends MetricSink {
    void sendNow(MetricBatchData data, MetricSendCallback callback);

    void flush();
}
