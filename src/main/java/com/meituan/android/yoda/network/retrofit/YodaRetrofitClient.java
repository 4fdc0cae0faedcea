package com.meituan.android.yoda.network.retrofit;

import android.content.Context;

import com.meituan.phoenix.monitor.MonitorSink;
import com.meituan.phoenix.monitor.RequestMonitor;

/**
 * Client state of requests retried over other hosts: hands each round's outcome to the monitor set
 * for it, if any.
 */
public class YodaRetrofitClient {
    public final Context context;
    public volatile MonitorSink monitor;

    public YodaRetrofitClient(Context context) {
        this.context = context;
    }

    public void setMonitor(MonitorSink monitor) {
        this.monitor = monitor;
    }

    public void report(RequestMonitor requestMonitor) {
        MonitorSink sink = monitor;
        if (sink != null && requestMonitor != null) {
            sink.onReport(requestMonitor);
        }
    }
}
