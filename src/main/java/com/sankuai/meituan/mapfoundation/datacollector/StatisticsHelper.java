/*
 * Static helpers around the statistics, code-log and monitoring libraries. A static block probes
 * Statistics.isInitialized once at class load and records in initialized whether that call worked;
 * getPageKey relies on that flag, while writeView and writeClick check Statistics.isInitialized on
 * each call. sourceId is shared static state, written by setSourceId and read through getSourceId.
 * reportMonitor copies a MonitorData's tag and metric maps into one MetricBatch and sends it.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import android.content.Context;

import com.dianping.codelog.CodeLog;
import com.dianping.monitor.impl.MetricBatch;
import com.dianping.nvnetwork.MonitorData;
import com.dianping.video.model.MediaTaskInfo;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 各种事件上报封装
 */
public final class StatisticsHelper {

    /**
     * Plain static field; it stays 0 until setSourceId is called, so getSourceId returns -1000
     * until then.
     */
    public static int sourceId;

    public static boolean initialized;

    static {
        // The return value is ignored; only whether the call throws matters, and any Throwable
        // marks the library as not initialized.
        try {
            Statistics.isInitialized();
            initialized = true;
        } catch (Throwable e) {
            initialized = false;
        }
    }

    /**
     * 记录错误日志
     */
    public static void logError(Class cls, String tag, String s2) {
        CodeLog.logErrorWithTag(cls, tag, s2);
        // The same message also goes to LogCenter at level 6, with the tag prefixed when present;
        // e.g. tag "net" and message "timeout" print "[net] timeout".
        LogCenter.println(6, tag != null ? "[" + tag + "] " + s2 : s2);
    }

    /**
     * 设置 sourceId
     *
     * @param sourceId sourceId
     */
    public static void setSourceId(int sourceId) {
        StatisticsHelper.sourceId = sourceId;
    }

    /**
     * 获取 sourceId
     * 已设置--使用设置值
     * 未设置--使用默认值
     *
     * @return sourceId
     */
    public static int getSourceId() {
        // Values of 0 or less fall back to -1000, which MapiUtils reads as "no source id".
        return sourceId > 0 ? sourceId : -1000;
    }

    /**
     * 获取 pageKey
     *
     * @param activity obj
     */
    public static String getPageKey(Context activity) {
        // Without the library, the key is built from the class's simple name followed by its hash
        // code; e.g. "MainActivity" with hash 12345678 gives "MainActivity12345678". A null
        // context gives "".
        if (!initialized) {
            return activity == null ? "" :
                    activity.getClass().getSimpleName() + activity.hashCode();
        }
        return AppUtil.generatePageInfoKey(activity);
    }

    /**
     * 获取 pageName
     *
     * @param pageKey pageKey
     */
    public static String getPageName(String pageKey) {
        return Statistics.getPageName(pageKey);
    }

    /**
     * view action 上报
     *
     * @param taskInfo 上报对象
     */
    public static void writeView(MediaTaskInfo taskInfo) {
        if (Statistics.isInitialized()) {
            // taskInfo.sourcePath and configCache must hold Strings and audioConfig a HashMap, otherwise a ClassCastException
            // is thrown.
            Statistics.getChannel("ditu").writeModelView(taskInfo.taskName, (String) taskInfo.sourcePath,
                    (HashMap) taskInfo.audioConfig, (String) taskInfo.configCache);
        }
    }

    /**
     * click action 上报
     *
     * @param taskInfo 上报对象
     */
    public static void writeClick(MediaTaskInfo taskInfo) {
        if (Statistics.isInitialized()) {
            // These are the same casts and the same "ditu" channel as writeView, sent as a click
            // event.
            Statistics.getChannel("ditu").writeModelClick(taskInfo.taskName, (String) taskInfo.sourcePath,
                    (HashMap) taskInfo.audioConfig, (String) taskInfo.configCache);
        }
    }

    //monitor
    public static void reportMonitor(final int type, final MonitorData payload) {
        // A payload without metrics sends nothing, and nothing is sent when MapiUtils has no app
        // context either.
        final Map metrics = payload.metrics;
        if (metrics == null || metrics.isEmpty()) {
            return;
        }

        if (com.dianping.dataservice.mapi.utils.MapiUtils.getAppContext() == null) {
            return;
        }

        final MetricBatch build = new MetricBatch(type, com.dianping.dataservice.mapi.utils.MapiUtils.getAppContext());
        //可选 tag
        final Map tags = payload.tags;
        // Tags are optional; each key and value is cast to String while copying.
        if (tags != null && !tags.isEmpty()) {
            for (final String key : (Set<String>) tags.keySet()) {
                build.addTag(key, (String) tags.get(key));
            }
        }

        final Map metricsToSend = payload.metrics;
        // Each metric value is wrapped in a one-element list; e.g. {"fps": 60} becomes fps ->
        // [60].
        for (final String key : (Set<String>) metricsToSend.keySet()) {
            build.addMetric(key, Collections.singletonList(metricsToSend.get(key)));
        }
        build.send();
    }
}
