/*
 * Per-request settings keyed by a route key, with an optional tag and monitor sink. Both applyTo
 * and execute bind the tag to the key in ConfigStore before handing this config on. consume marks
 * the config used and returns a RequestCopy, which makes RetryInterceptor pick the standalone
 * OkHttp requester.
 */
package com.meituan.phoenix.core;

import com.meituan.phoenix.base_interface.RequestRunner;
import com.meituan.phoenix.data.ConfigStore;
import com.meituan.phoenix.monitor.MonitorSink;

/**
 * 实际每次业务请求参数体系
 */
public class RequestConfig {


    public String tag;
    public MonitorSink monitor;
    public boolean used = false;
    public final String key;

    public RequestConfig(String str) {
        this.key = str;
    }

    public final void setMonitor(MonitorSink sink) {
        // A null sink leaves any earlier sink in place.
        if(sink!=null) this.monitor = sink;
    }

    public final void applyTo(ClientConfigurer clientConfigurer) {
        ConfigStore.getInstance().bindTag(key,tag);
        clientConfigurer.configure(this);
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final Object execute(RequestRunner requestRunner) {
        ConfigStore.getInstance().bindTag(key, tag);
        return requestRunner.create(RequestConfig.this);
    }

    public final MonitorSink getMonitor() {
        return monitor;
    }

    public final String getKey() {
        return key;
    }

    public final boolean isUsed() {
        return used;
    }

    public final RequestCopy consume() {
        used = true;
        return new RequestCopy(this);
    }
}
