package com.sankuai.xm.base.trace;

/**
 * normal marks a step inside a trace, end the step that closes it.
 */
public enum TraceType {
    normal,
    end
}
