package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.traffic.TrafficRecord;

import java.util.List;
import java.util.Map;

/**
 * A traffic listener that takes each request as one TrafficRecord.
 */
public abstract class MetricsNetworkInterceptor implements OnTrafficInterceptedListener {

    public abstract void onNetworkTraffic(TrafficRecord record);

    @Override
    public void onTrafficIntercepted(String url, long rxBytes, long txBytes, Map<String, List<String>> requestHeaders,
                                     Map<String, List<String>> responseHeaders) {
        TrafficRecord record = new TrafficRecord(url);
        record.rxBytes = rxBytes;
        record.txBytes = txBytes;
        record.total = rxBytes + txBytes;
        onNetworkTraffic(record);
    }
}
