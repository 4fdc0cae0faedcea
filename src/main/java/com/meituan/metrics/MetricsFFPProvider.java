package com.meituan.metrics;

import android.app.Activity;

import java.util.Map;

/**
 * First-frame data for the metrics reports, served through ServiceLoader under "ffp" (the page-speed SDK's
 * MetricsFFPImpl).
 */
public interface MetricsFFPProvider {
    Map<String, Object> getFFPRefInfo(long indicatorStartTime);

    Map<String, Object> getFFPTags(Activity activity);
}
