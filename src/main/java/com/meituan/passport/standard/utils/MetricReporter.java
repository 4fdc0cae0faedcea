/*
 * Sends metric events two ways and keeps the caches those sends share. reportRaptor always logs
 * the event with its tags as JSON, and unless disabled also starts a RaptorReportTask on a new
 * thread; reportWithSampleRate adds the sampling rate first. addTags and getCommonTags feed tags
 * into a MetricBatch inside that task.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;

import com.dianping.monitor.impl.MetricBatch;
import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Static caches shared by all callers. The common tags are built under the class lock; the UUID
 * cache is not locked.
 */
public final class MetricReporter {
    public static String cachedUuid = "";
    public static HashMap commonTags;

    /**
     * If Gson fails, the JSON stays null and the log is still written; a new thread is started on
     * each call that is not disabled.
     */
    public static void reportRaptor(final String type, final HashMap tags, final double value, final HashMap optionalData, final boolean isDisableReportRaptor) {
        String json = null;
        try {
            final Gson gson = new Gson();
            json = gson.toJson(tags);
        } catch (Exception ignored) {
        }
        final Log build = new Log.Builder(json).tag(type).value(value).optional(optionalData).generalChannelStatus(true).build();
        Babel.logRT(build);
        if (!isDisableReportRaptor) {
            com.sankuai.android.jarvis.Jarvis.newThread(new RaptorReportTask(type, value, optionalData), "reportRaptor").start();
        }
    }

    public static void reportWithSampleRate(final String type, final HashMap tags, final double value, final HashMap optionalData, final double sampleRate) {
        // A rate outside (0, 1] drops the event. The rate is put into optionalData as $sr;
        // RequestMonitor passes one map as both tags and optionalData, so $sr also lands in the
        // JSON.
        if (sampleRate <= 0.0 || sampleRate > 1.0) {
            return;
        }
        optionalData.put("$sr", sampleRate);
        reportRaptor(type, tags, value, optionalData, StdMonitorHornUtils.isRaptorReportDisabled());
    }

    public static void addTags(final MetricBatch metricBatch, final HashMap tags) {
        // Keys must be Strings; values of any type become text through String.valueOf, so a
        // Boolean true becomes true.
        if (PassportUtils.isMapEmpty(tags)) {
            return;
        }
        final Set<Map.Entry> entries = tags.entrySet();
        for (final Map.Entry entry : entries) {
            final String key = (String) entry.getKey();
            final String value = String.valueOf(entry.getValue());
            metricBatch.addTag(key, value);
        }
    }

    /**
     * Built once per process under the class lock; contexts passed on later calls are ignored.
     */
    public static synchronized HashMap getCommonTags(final Context context) {
        if (commonTags == null) {
            HashMap tags = new HashMap();
            tags.put("platform", "android");
            tags.put("appVersion", com.dianping.monitor.MonitorEnv.getAppVersion(context));
            tags.put("osVersion", com.dianping.monitor.MonitorEnv.getOsVersion());
            commonTags = tags;
        }
        return commonTags;
    }
}
