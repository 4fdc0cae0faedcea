package com.meituan.metrics;

import com.meituan.metrics.traffic.trace.TrafficTrace;

/**
 * A traffic trace that a part of the SDK keeps outside the traffic package (the web view's traffic) and hands to the
 * trace manager.
 */
public abstract class Trace extends TrafficTrace {

    public Trace(String name) {
        super(name);
    }
}
