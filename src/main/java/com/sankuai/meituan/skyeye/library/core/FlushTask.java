/*
 * Drains ReportDispatcher.pendingReports by sending each queued report immediately through
 * reportNow, then clearing the whole map. An empty map returns without doing any work.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.annotation.SuppressLint;

import java.util.Map;

public final class FlushTask implements Runnable {
    @SuppressLint("DefaultLocale")
    @Override
    public final void run() {
        if (ReportDispatcher.pendingReports.isEmpty()) {
            return;
        }
        // 遍历上报
        for (Map.Entry<String, ReportDataParse.ReportData> entry : ReportDispatcher.pendingReports.entrySet()) {
            ReportDispatcher.reportNow(entry.getValue());
        }
        ReportDispatcher.pendingReports.clear();
    }
}
