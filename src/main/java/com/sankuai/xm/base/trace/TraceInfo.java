package com.sankuai.xm.base.trace;

/**
 * One trace that a rule is built for.
 */
public class TraceInfo {
    public String name;
    public TraceLevel level = TraceLevel.normal;
}
