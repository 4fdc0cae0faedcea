/*
 * Holds one speed reading and its timestamp. GNSSModelApply compares the timestamp with
 * System.currentTimeMillis, so it must be milliseconds on that clock, and it drops the sample from
 * its window once it is over 15 s old.
 */
package com.sankuai.meituan.location.collector.locator.gps.algo;

public class GNSSSpeedInfo {
    private double gpsspeed;
    private long timestamp;

    public GNSSSpeedInfo(double gpsspeed, long timestamp) {
        this.gpsspeed = gpsspeed;
        this.timestamp = timestamp;
    }

    public double getGpsspeed() {
        return gpsspeed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setGpsspeed(double gpsspeed) {
        this.gpsspeed = gpsspeed;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
