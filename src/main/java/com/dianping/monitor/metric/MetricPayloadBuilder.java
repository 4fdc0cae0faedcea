package com.dianping.monitor.metric;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The upload body of metric batches, JSON: the common parameters (platform, app version, system,
 * device) under "common", then one entry per batch with its tags and values.
 */
public final class MetricPayloadBuilder {

    public static String build(List<String> commonParams, List<MetricBatchData> dataList) {
        try {
            JSONObject root = new JSONObject();
            root.put("common", new JSONArray(commonParams));
            JSONArray batches = new JSONArray();
            for (MetricBatchData data : dataList) {
                JSONObject batch = new JSONObject();
                batch.put("productId", data.productId);
                batch.put("unionId", data.unionId);
                batch.put("ts", data.timestamp);
                if (data.pageName != null) {
                    batch.put("page", data.pageName);
                }
                batch.put("tags", new JSONObject(data.tags));
                JSONObject kvs = new JSONObject();
                for (Map.Entry<String, List> e : data.metrics.entrySet()) {
                    kvs.put(e.getKey(), new JSONArray(e.getValue()));
                }
                batch.put("kvs", kvs);
                batches.put(batch);
            }
            root.put("metrics", batches);
            return root.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
