package com.meituan.metrics.traffic.report;

/**
 * The deferred image report that an image's PerfMetrics runs once it has finished (NetReportCache hands one in when
 * it evicts the image's network record).
 */
public interface ReportTask {
    void run();
}
