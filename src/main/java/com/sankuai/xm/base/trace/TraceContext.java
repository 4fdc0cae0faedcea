package com.sankuai.xm.base.trace;

/**
 * One trace: its id, the step being run and the error it ended with, if any.
 */
public final class TraceContext {
    public final long traceId;
    public volatile String name;
    public volatile TraceType type;
    public volatile long startTime;
    public volatile Throwable error;
    public volatile Object result;

    public TraceContext(long traceId) {
        this.traceId = traceId;
    }

    public long getTraceId() {
        return traceId;
    }
}
