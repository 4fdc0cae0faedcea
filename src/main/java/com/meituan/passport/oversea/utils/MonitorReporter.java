/*
 * Reports one metric to two sinks. report starts one named thread that runs a BabelLogTask and
 * another that builds a MetricBatch and sends it asynchronously. The batch holds the value, the
 * caller's tags and a lazily built set of common tags. The device UUID and the common tags are
 * cached in static fields after first use, so later reports skip those lookups. Failures on the
 * metric path are logged through MrnUtils and never reach the caller.
 */
package com.meituan.passport.oversea.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.MonitorEnv;
import com.dianping.monitor.impl.MetricBatch;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MonitorReporter {
    /**
     * Built once by getCommonTags and reused afterwards; it stays null until the first metric
     * report.
     */
    public static HashMap<String, String> commonTags;

    /**
     * Each value is turned into text with String.valueOf, so a null value becomes "null". A null
     * or empty map adds no tags.
     */
    public static void addTags(MetricBatch metricBatch, Map tags) {
        if (tags != null && !tags.isEmpty()) {
            Set<Map.Entry<String, Object>> tagSet = tags.entrySet();

            for (Map.Entry<String, Object> next : tagSet) {
                metricBatch.addTag(next.getKey(), String.valueOf(next.getValue()));
            }

        }
    }

    /**
     * Synchronized so that concurrent report threads build the map only once. After the first
     * build, the context passed on later calls is ignored.
     */
    public static synchronized HashMap<String, String> getCommonTags(Context context) {
        if (commonTags == null) {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("platform", "Android");
            tags.put("appVersion", MonitorEnv.getAppVersion(context));
            tags.put("osVersion", MonitorEnv.getOsVersion());
            commonTags = tags;
        }

        return commonTags;
    }

    public static void report(double value, String tag, Map data, Map optionalData) {
        reportBabelLogAsync(value, tag, data, optionalData);
        // Both calls return right after starting their threads, so report does not block on either
        // send.
        reportRaptor(tag, value, optionalData);
    }

    public static void reportBabelLogAsync(
            final double value,
            final String tag,
            Map data,
            Map optionalData
    ) {

        JarvisExecutors.newNamedThread(new BabelLogTask(value, tag, data, optionalData), "reportBabelLog").start();
    }

    public static void reportRaptor(
            final String tag,
            final double value,
            final Map<String,Object> metricData
    ) {
        JarvisExecutors.newNamedThread(new Runnable() {
            public void run() {
                try {

                    int netType = NetworkUtils.getNetworkType();
                    Context context = PushLogger.getContext();
                    String tempUUID;
                    // A cached non-empty uuid is reused. Otherwise GetUUID is asked, a null result
                    // becomes an empty string, and the result is stored. An empty result leaves
                    // the cache empty, so the lookup repeats on the next report.
                    if (!TextUtils.isEmpty(uuid)) {
                        tempUUID = uuid;
                    } else {
                        tempUUID = GetUUID.getInstance().getUUID(PushLogger.getContext());
                        if (tempUUID == null) {
                            tempUUID = "";
                        }
                        uuid = tempUUID;
                    }

                    MetricBatch metricBatch = new MetricBatch(context, netType, tempUUID);
                    // The double is narrowed to float for the metric list; for example, 0.1 is
                    // sent as the nearest float value.
                    float tempValue = (float) value;
                    metricBatch.addMetric(tag, Arrays.asList(tempValue));
                    addTags(metricBatch, metricData);
                    addTags(metricBatch, getCommonTags(PushLogger.getContext()));
                    metricBatch.sendAsync(new MetricSendCallback() {
                        public void onSent() {
                        }

                        public void onNotSent(int statusCode, @Nullable Object extra) {
                            MrnUtils.logPassportEvent("BabelUtil", ",reportRaptor上报失败", "type = " + tag);
                        }
                    });
                } catch (Exception e) {
                    MrnUtils.logPassportEvent("BabelUtil", ",reportRaptor上报异常", "e = " + e.getMessage());
                }

            }
        }, "reportRaptor").start();
    }

    /**
     * Empty means no UUID has been cached yet; reportRaptor fills it after a successful lookup.
     */
    public static String uuid = "";
}
