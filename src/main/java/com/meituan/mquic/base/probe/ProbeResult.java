package com.meituan.mquic.base.probe;

/** Outcome of one reachability probe, filled by the native prober. */
public final class ProbeResult {
    /** 1 for UDP, 2 for TCP. */
    public int probe_type;
    /** Mean round-trip time in milliseconds. */
    public double rtt;
    /** Share of probes lost, 0 to 1. */
    public double loss_rate;

    @Override
    public String toString() {
        return "ProbeResult{type=" + probe_type + ", rtt=" + rtt + ", loss=" + loss_rate + "}";
    }
}
