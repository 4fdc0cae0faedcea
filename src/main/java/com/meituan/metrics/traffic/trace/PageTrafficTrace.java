package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.metrics.traffic.TrafficRecord;

/**
 * Traffic by the page that shows when a request is made.
 */
public class PageTrafficTrace extends DetailTrafficTrace {

    public PageTrafficTrace() {
        super("pageDetail", "page");
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int level) {
        if (isEnable() && record != null) {
            String page = AppBus.getInstance().getCurrentPageName();
            updateNewTraffic(TextUtils.isEmpty(page) ? "unknown" : page, record);
        }
    }
}
