package com.sankuai.xm.monitor.report.db;

/**
 * One queued monitor report: a row of the "statistics_report" table (ReportDB, mapped by
 * ReportBean$$TableProxy). status 1 or 10 marks a report still to be sent; time is in
 * milliseconds.
 */
public class ReportBean {
    /** Row id, given by the database on insert (0 until then). */
    public long id;
    /** Report family; the IM SDK's own reports are "ele". */
    public String type = "ele";
    public String event;
    /** The parameters as a JSON object. */
    public String content;
    public int priority;
    public int status = 1;
    public long time;

    public ReportBean() {
    }
}
