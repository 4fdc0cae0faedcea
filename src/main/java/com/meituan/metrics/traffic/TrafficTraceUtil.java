package com.meituan.metrics.traffic;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.trace.TrafficTrace;

import java.net.URI;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers of the traffic traces: saving and switching all traces, the per-day marks (collection on, a daily report
 * sent), byte arithmetic and reading a report's JSON.
 */
public final class TrafficTraceUtil {
    private static final String TAG = "TrafficTraceUtil";

    private TrafficTraceUtil() {
    }

    private static CipStorage center() {
        return CipStorage.getInstance(Metrics.getInstance().getContext(), 2, "new_metrics_trace_config");
    }

    /** Saves what each trace has counted; a trace that fails leaves the others to save. */
    public static void saveTrace(Map<String, TrafficTrace> traces) {
        for (TrafficTrace trace : traces.values()) {
            try {
                trace.saveTraceToStorage();
            } catch (Throwable e) {
                XLog.e(TAG, "saveTrace", trace.getName(), e.getLocalizedMessage());
            }
        }
    }

    public static void activateTrace(Map<String, TrafficTrace> traces, boolean enable) {
        for (TrafficTrace trace : traces.values()) {
            trace.setEnable(enable);
        }
    }

    /** Marks a kind (collection on, a report sent) for a day; the day's keys end with the date. */
    public static void markTraceType(String type, String date) {
        center().setBoolean(type + "_" + date, true);
    }

    public static boolean checkTraceType(String type, String date) {
        return center().getBoolean(type + "_" + date, false);
    }

    /** The bytes since the last poll; a counter that went back (restarted) counts from zero. */
    public static long calDiffTrafficBytes(long current, long last) {
        return current >= last ? current - last : current;
    }

    public static String convertBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
    }

    /** The url as a URI, or null when it cannot be read. */
    public static URI createURI(String url, String tag) {
        try {
            URI uri = URI.create(url);
            return uri.getScheme() == null || uri.getHost() == null ? null : uri;
        } catch (Throwable e) {
            XLog.d(tag, "createURI", url, e.getLocalizedMessage());
            return null;
        }
    }

    /** The sum of a field over a report's rows. */
    public static long calFieldTotal(JSONArray rows, String field) {
        long total = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null) {
                total += row.optLong(field);
            }
        }
        return total;
    }

    /** How long a stay in the background was: within 10 minutes, within an hour, or longer. */
    public static String calculateBgMinutesStatus(long bgMinutes) {
        return bgMinutes <= 10 ? "0-10" : bgMinutes <= 60 ? "10-60" : "60+";
    }

    /** Whether the url row with the most traffic that names a business (or channel) plays in the background. */
    public static boolean isTopBusinessOrChannelEnableBgPlay(JSONArray rows, String key) {
        JSONObject top = null;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && row.has(key) && (top == null || row.optLong("total") > top.optLong("total"))) {
                top = row;
            }
        }
        return top != null && top.optBoolean("enableBgPlay");
    }
}
