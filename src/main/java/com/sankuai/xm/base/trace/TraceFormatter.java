package com.sankuai.xm.base.trace;

/**
 * Turns an argument of a traced call into the short text the trace keeps.
 */
public interface TraceFormatter {
    String format(Object obj);
}
