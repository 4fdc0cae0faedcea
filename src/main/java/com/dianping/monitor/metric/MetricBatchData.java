package com.dianping.monitor.metric;

import java.util.HashMap;
import java.util.List;

/** One sent batch of a MetricBatch: its tags and metric values at one moment. */
public final class MetricBatchData {
    public String productId;
    public String unionId;
    public HashMap<String, String> tags;
    public HashMap<String, List> metrics;
    /** Seconds since the epoch. */
    public long timestamp;
    public String pageName;
    /** Upload URL of this batch; empty for the broker's metric URL. */
    public String pushUrl;
}
