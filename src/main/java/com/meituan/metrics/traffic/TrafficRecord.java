package com.meituan.metrics.traffic;

/**
 * One request's traffic: its url, bytes received and sent, their total, and when it was seen
 * (wall-clock milliseconds).
 */
public class TrafficRecord {

    public final String url;
    public final long startTime = System.currentTimeMillis();
    public long rxBytes;
    public long txBytes;
    public long total;

    public TrafficRecord(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }
}
