package com.sankuai.xm.base.trace;

public enum TraceLevel {
    normal,
    important
}
