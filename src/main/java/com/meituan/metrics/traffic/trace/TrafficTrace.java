package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;

/**
 * One view of the app's traffic (by url, page, business, channel ...): it takes each request while enabled, saves
 * what it has counted, clears a day's storage, and gives its data for a report window.
 */
public abstract class TrafficTrace {

    private final String name;
    private volatile boolean enable;

    public TrafficTrace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Takes one request; level 1000 is a request seen by the traffic interceptors. */
    public void onTrafficIntercepted(TrafficRecord record, int level) {
    }

    public void saveTraceToStorage() {
    }

    public void clearTraceStorage(String date) {
    }

    /** This trace's data counted in the given database since startTime. */
    public abstract Object fetchTraceForReport(TraceSQLHelper.DatabaseType type, long startTime, long endTime);
}
