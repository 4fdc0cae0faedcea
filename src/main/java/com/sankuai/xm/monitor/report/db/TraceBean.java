package com.sankuai.xm.monitor.report.db;

/**
 * One chain-trace record: a row of the "chain_trace" table (mapped by TraceBean$$TableProxy).
 * Rows whose deadline (milliseconds) has passed are collected for reporting.
 */
public class TraceBean {
    /** Row id, given by the database on insert (0 until then). */
    public long id;
    public long traceId;
    public String action;
    public String content;
    public long deadline;

    public TraceBean() {
    }
}
