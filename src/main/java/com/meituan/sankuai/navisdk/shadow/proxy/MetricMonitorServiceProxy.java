package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;

import androidx.annotation.Keep;

import com.dianping.monitor.impl.o;

import java.util.List;

@Keep
public class MetricMonitorServiceProxy {
    private final o mMetricMonitorService;

    /**
     * The context argument is ignored; the stored AppProxy context is used, so setContext must run
     * first.
     */
    public MetricMonitorServiceProxy(int env, Context context) {
        mMetricMonitorService = new o(env, AppProxy.getContext());
    }

    /**
     * Wraps an existing instance, so several proxies can share one underlying service.
     */
    public MetricMonitorServiceProxy(o batch) {
        mMetricMonitorService = batch;
    }

    public void addTags(String name, String value) {
        mMetricMonitorService.b(name, value);
    }

    public void addValues(String name, List<Float> values) {
        mMetricMonitorService.c(name, values);
    }

    public void addExtra(String pageName) {
        mMetricMonitorService.a(pageName);
    }

    /**
     * Tags and values added earlier are sent through the wrapped instance.
     */
    public void send() {
        mMetricMonitorService.e();
    }
}
