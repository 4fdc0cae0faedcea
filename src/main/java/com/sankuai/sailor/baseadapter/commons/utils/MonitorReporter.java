/*
 * Sends one metric event with value 1 to the performance monitor. Each call builds a new
 * MetricBatch for the push context and the device UUID. It adds the metric, a platform tag of
 * android and then one tag per detail entry, and sends the batch once. For example, details
 * {page=home} gives tags platform=android and page=home.
 */
package com.sankuai.sailor.baseadapter.commons.utils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.impl.MetricBatch;
import com.meituan.uuid.GetUUID;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报数据到性能日志.
 */
public final class MonitorReporter {

    public static void reportEvent(String name, HashMap<String, String> details) {
        ServiceProvider.getNetworkProviderConfig();

        MetricBatch metricBatch =
                new MetricBatch(
                        PushLogger.getContext(),
                        515,
                        GetUUID.getInstance().getSyncUUID(PushLogger.getContext(), null));
        metricBatch.addMetric(name, Collections.singletonList(1f));
        metricBatch.addTag("platform", "android");
        // Null or empty details still send the event, carrying only the platform tag.
        if (details == null || details.size() == 0) {
            metricBatch.send();
            return;
        }
        for (Map.Entry<String, String> entry : details.entrySet()) {
            metricBatch.addTag(entry.getKey(), entry.getValue());
        }
        metricBatch.send();
    }
}
