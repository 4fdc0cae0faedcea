/*
 * Logs each event through XLog.d under the Metrics tag, labelled Metrics.NewEvent on creation and
 * Metrics.ReportEvent on report.
 */
package com.meituan.metrics.interceptor;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.model.AbstractEvent;

/**
 * Metrics 拦截器。
 * 以调试日志输出新建与上报的事件
 */
public class MetricsDebugInterceptor implements MetricsInterceptor {
    @Override
    public void onNewEvent(AbstractEvent event) {
        // The event goes in as an extra argument, so how it prints depends on XLog.
        XLog.d("Metrics", "Metrics.NewEvent", event);
    }

    @Override
    public void onReportEvent(AbstractEvent event) {
        XLog.d("Metrics", "Metrics.ReportEvent", event);
    }
}
