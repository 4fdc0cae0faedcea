package com.sankuai.sailor.baseadapter.extension.courier.mach.monitor;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.waimai.mach.model.data.PerfTimer;
import com.sankuai.waimai.machpro.monitor.TimingRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the Mach and Mach-Pro engines' monitor callbacks (DaltaVoTask's adapters) end: metrics,
 * timings and custom tags go to CourierMonitor, log lines to the code log under "MachMonitor".
 */
public final class MachMonitorUtil {
    private static final String TAG = "MachMonitor";

    private MachMonitorUtil() {
    }

    /** A bundle download: its size as the value of the key, with the result code as a tag. */
    public static void catReport(int bundleSize, String key, int code) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("code", String.valueOf(code));
        CourierMonitor.getInstance().reportMetric(key, bundleSize, tags);
    }

    public static void loganReport(int status, String tag, String message) {
        SailorUtils.logWarnWithTagCopy(TAG, status + " " + tag + " " + message);
    }

    /** Each mark of the timer (ms since it started) is reported under the timer's name. */
    public static void metricsReport(PerfTimer timer) {
        reportTimings(timer.getName(), timer.getMarks());
    }

    public static void metricsReport(TimingRecord record) {
        reportTimings(record.getName(), record.getTimings());
    }

    public static void onMetricsMarkStep(String step, PerfTimer timer) {
        timer.mark(step);
    }

    public static void catCustomReport(Map tags, Map fields) {
        CourierMonitor.logRaptorTags(tags, fields);
    }

    public static void catCustomReport(String tag, List positions, Map fieldMap) {
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("tag", tag);
        tags.put("positions", String.valueOf(positions));
        CourierMonitor.logRaptorTags(tags, fieldMap);
    }

    public static void snifferSmell(String category, String action, String label, Map<String, Object> values) {
        HashMap<String, Object> tags = new HashMap<>(values == null ? new HashMap<String, Object>() : values);
        tags.put("category", category);
        tags.put("action", action);
        tags.put("label", label);
        CourierMonitor.getInstance().logEvent("machSniffer", tags);
    }

    public static void reportFFP(FFPReportListener.IReportEvent event, HashMap values) {
        CourierMonitor.getInstance().logEvent("machFFP", values);
    }

    private static void reportTimings(String name, Map<String, Long> marks) {
        HashMap<String, Number> metrics = new HashMap<>();
        for (Map.Entry<String, Long> mark : marks.entrySet()) {
            metrics.put(name + "." + mark.getKey(), mark.getValue());
        }
        if (!metrics.isEmpty()) {
            CourierMonitor.getInstance().reportMetrics(metrics, null);
        }
    }
}
