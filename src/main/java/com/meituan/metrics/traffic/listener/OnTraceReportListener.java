package com.meituan.metrics.traffic.listener;

import org.json.JSONObject;

/**
 * Hears each traffic trace report: its day, its alarm type (P0, P1, Total, background), the bytes counted and the
 * trace (each trace's data by name).
 */
public interface OnTraceReportListener {
    void onTraceReport(String date, String tag, long total, JSONObject trace);
}
