/*
 * Sends report data to Sniffer along three paths. reportNow and reportSmell call Sniffer at once.
 * reportScheduled, when the "schedule_report" rule is on, keeps one pending entry per business,
 * module, page and type, folds repeats into that entry's weight, and starts a fixed-rate FlushTask
 * on first use.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.android.common.sniffer.SnifferProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends report data to Sniffer, either right away or merged and flushed on a schedule.
 */
public final class ReportDispatcher {

    /**
     * Holds one entry per key built in reportScheduled; a later report with the same key only
     * raises the stored entry's weight.
     */
    public static final ConcurrentHashMap<String, ReportDataParse.ReportData> pendingReports = new ConcurrentHashMap<>();

    public static ScheduledExecutorService scheduler;

    public static void reportNow(ReportDataParse.ReportData reportData) {
        SnifferProxy.getSnifferM().normal(reportData.business, reportData.module, reportData.pageName, reportData.type, reportData.reportJson, reportData.weight, null);
    }

    public static void reportScheduled(ReportDataParse.ReportData reportData) {
        if (!RuleConfig.getInstance().isEnabled("schedule_report", false)) {
            reportNow(reportData);
            return;
        }
        // Example: business "a", module "b", page "c" and type "d" give the key "a_b_c_d", so two
        // such reports share one entry.
        String key = reportData.business + "_" + reportData.module + "_" + reportData.pageName + "_" + reportData.type;
        ReportDataParse.ReportData cacheData = pendingReports.get(key);
        if (cacheData != null) {
            // Same report already pending: count it instead of queueing it again
            cacheData.setWeight(cacheData.weight + 1);
            pendingReports.put(key, cacheData);
        } else {
            pendingReports.put(key, reportData);
        }
        // The scheduler is created on first use or after shutdown. getThreshold serves as both the
        // initial delay and the period in seconds, so it must be positive, since
        // scheduleAtFixedRate rejects a non-positive period.
        if (scheduler == null || scheduler.isShutdown()) {
            int delaySeconds = RuleConfig.getInstance().getThreshold();
            scheduler = com.sankuai.android.jarvis.Jarvis.newScheduledThreadPool(1, "skyeye_sniffer");
            scheduler.scheduleAtFixedRate(new FlushTask(), delaySeconds, delaySeconds, TimeUnit.SECONDS);
        }
    }

    public static void reportSmell(ReportDataParse.ReportData reportData) {
        // Unlike reportNow, this passes describe and a fixed count of 1 rather than the report's
        // weight.
        SnifferProxy.getSnifferM().smell(reportData.business, reportData.module, reportData.pageName, reportData.type, reportData.describe, reportData.reportJson, 1L, null);
    }
}
