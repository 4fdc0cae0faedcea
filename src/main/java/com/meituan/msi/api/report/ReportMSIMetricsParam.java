package com.meituan.msi.api.report;

import com.google.gson.JsonElement;

/**
 * reportMSIMetrics's argument: the front end's rt log entries (an array, or its text).
 */
public class ReportMSIMetricsParam {
    public JsonElement metrics;
}
