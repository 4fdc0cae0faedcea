package com.meituan.phoenix.monitor;

/** Receives the outcome of each host-retry round. */
public interface MonitorSink {
    void onReport(RequestMonitor monitor);
}
