package com.dianping.monitor.metric;

/** Takes metric batches for a later upload. */
public interface MetricSink {
    /** Per-mille sample rate of a metric, or -1 when every value is kept. */
    int getSampleRate(String metricName);

    void add(MetricBatchData data);
}
