/*
 * Wraps a MetricBatch so callers can add tags, metric values and a page name, then send them.
 * Every call goes straight to the wrapped batch, so ordering and reuse after send follow
 * MetricBatch.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;

import androidx.annotation.Keep;

import com.dianping.monitor.impl.MetricBatch;

import java.util.List;

@Keep
public class MetricMonitorServiceProxy {
    private final MetricBatch mMetricMonitorService;

    public MetricMonitorServiceProxy(int env, Context context) {
        // The batch is built with AppProxy's stored context, and the context argument is not read.
        mMetricMonitorService = new MetricBatch(env, AppProxy.getContext());
    }

    public MetricMonitorServiceProxy(MetricBatch batch) {
        mMetricMonitorService = batch;
    }

    public void addTags(String name, String value) {
        mMetricMonitorService.addTag(name, value);
    }

    public void addValues(String name, List<Float> values) {
        mMetricMonitorService.addMetric(name, values);
    }

    /**
     * Sets the batch's page name, not a general extra field.
     */
    public void addExtra(String pageName) {
        mMetricMonitorService.setPageName(pageName);
    }

    public void send() {
        mMetricMonitorService.send();
    }
}
