package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;

import androidx.annotation.Keep;

import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.monitor.impl.MetricBatch;

import java.util.List;
import java.util.Map;

/**
 * The SDK's view of the host's raptor monitor: custom metrics go out as a metric batch, network
 * samples through the monitor service.
 */
@Keep
public class RaptorProxy {
    private final int appId;
    private final String unionId;
    private final BaseMonitorService monitorService;

    public RaptorProxy(int appId, final String unionId) {
        this.appId = appId;
        this.unionId = unionId;
        Context context = AppProxy.getContext();
        this.monitorService = context == null ? null : new BaseMonitorService(context, appId) {
            @Override
            public String getUnionid() {
                return RaptorProxy.this.unionId;
            }
        };
    }

    /**
     * Sends one metric with its values, the caller's tags and the SDK's base tags.
     */
    public void report(int appId, String key, List<Float> values, Map<String, String> tags, String uuid,
                       Map<String, String> baseTags, String extraInfo) {
        Context context = AppProxy.getContext();
        if (context == null) {
            return;
        }
        MetricBatch batch = new MetricBatch(context, appId, uuid == null ? unionId : uuid);
        if (baseTags != null) {
            for (Map.Entry<String, String> tag : baseTags.entrySet()) {
                batch.addTag(tag.getKey(), tag.getValue());
            }
        }
        if (tags != null) {
            for (Map.Entry<String, String> tag : tags.entrySet()) {
                batch.addTag(tag.getKey(), tag.getValue());
            }
        }
        if (extraInfo != null && !extraInfo.isEmpty()) {
            batch.addTag("extra", extraInfo);
        }
        batch.addMetric(key, values);
        batch.send();
    }

    public void pv4(String url, int status, long responseTime, String extraInfo) {
        pv4(url, status, responseTime, 0, 0, extraInfo);
    }

    public void pv4(String url, int status, long responseTime, int reqBytes, int rspBytes, String extraInfo) {
        if (monitorService == null) {
            return;
        }
        monitorService.pv4(System.currentTimeMillis(), url, 0, 0, status, reqBytes, rspBytes,
                (int) responseTime, "", extraInfo);
    }
}
