package com.dianping.monitor.metric;

/** Outcome of an immediate send. */
public interface MetricSendCallback {
    void onSent();

    /** code: 1002 for an empty batch, otherwise the HTTP status or -1 for an I/O failure. */
    void onNotSent(int code, Object extra);
}
