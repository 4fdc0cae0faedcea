/*
 * Default settings for the defender: monitoring off, a 3000 ms timeout, a report sample of zero, a
 * recover window of Long.MAX_VALUE, and custom-report limits of 10 entries and 1024 in size.
 * Subclasses override these methods, and the keys in Constant.Horn name the same settings.
 */
package com.meituan.metrics;

public class Config {
    public boolean enable() {
        return false;
    }

    public int timeoutMillis() {
        return 3000;
    }

    public String babelReportType() {
        return "";
    }

    public boolean enableReportCorruption() {
        return true;
    }

    public boolean enableLoadSo() {
        return true;
    }

    public boolean enableClean() {
        return true;
    }

    public boolean enableSafeMode() {
        return true;
    }

    public int reportSample() {
        return 0;
    }

    public boolean enableReportTrace() {
        return false;
    }

    public boolean enableReportHistoryExitInfo() {
        return false;
    }

    public long recoverMillis() {
        return Long.MAX_VALUE;
    }

    public long freezeThresholdMillis() {
        return 12000;
    }

    public long howLongEndMillis() {
        return 5000;
    }

    public boolean report2Perf() {
        return false;
    }

    //是否打开自定义上报开关
    public boolean customEnableReportFork(){
        return false;
    }

    //自定义上报条数上限
    public int customReportCountLimit(){
        return 10;
    }

    //自定义上报大小上限
    public int customReportSizeLimit(){
        return 1024;
    }

}
