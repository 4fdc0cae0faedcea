/*
 * Carries the arguments of one report call so that building the record is deferred to whatever
 * runs this Runnable. run uses the monitor's page data provider to build the record, then sends
 * normal records to reportScheduled and abnormal ones to reportSmell.
 */
package com.sankuai.meituan.skyeye.library.core;

import java.util.Map;

// 构建上报数据，并按是否正常分发
public final class ReportTask implements Runnable {
    /**
     * businessInfo is kept by reference, so changes the caller makes before run executes appear in
     * the report.
     */
    public final SkyeyeMonitorImpl monitor;
    public final String belong;
    public final String reportType;
    public final String describe;
    public final Map<String, Object> businessInfo;
    public final boolean normal;
    public final String pageName;

    public ReportTask(SkyeyeMonitorImpl monitor,
               String belong,
               String reportType,
               String describe,
               Map<String, Object> businessInfo,
               boolean normal,
               String pageName) {
        this.monitor = monitor;
        this.belong = belong;
        this.reportType = reportType;
        this.describe = describe;
        this.businessInfo = businessInfo;
        this.normal = normal;
        this.pageName = pageName;
    }


    @Override
    public final void run() {
        ReportDataParse.ReportData data = ReportDataParse.buildReport(belong, reportType,
                describe, businessInfo, normal, pageName, monitor.pageDataProvider);
        // A null record means the rule switch disabled this report.
        if (data == null) {
            return;
        }
        if (data.normal) {
            ReportDispatcher.reportScheduled(data);
        } else {
            ReportDispatcher.reportSmell(data);
        }
    }

}
