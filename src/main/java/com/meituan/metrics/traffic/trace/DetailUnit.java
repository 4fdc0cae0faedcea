package com.meituan.metrics.traffic.trace;

/**
 * Counts of one key of a trace: bytes in all, sent (up) and received (down), by network and app state, and the
 * number of requests.
 */
public class DetailUnit {
    public long total;
    public long upTotal;
    public long downTotal;
    public long wifiTotal;
    public long mobileTotal;
    public long foregroundTotal;
    public long backgroundTotal;
    public long count;
    public boolean isSummary;

    public DetailUnit(long total, long upTotal, boolean foreground, boolean wifi, boolean isSummary) {
        this.isSummary = isSummary;
        add(total, upTotal, foreground, wifi);
        count = 1;
    }

    /** Adds a request's bytes; isIncrement counts it as one more request. */
    public void updateNewTraffic(long rxBytes, long txBytes, boolean isIncrement, boolean isWifi, boolean isForeground) {
        add(rxBytes + txBytes, txBytes, isForeground, isWifi);
        if (isIncrement) {
            count++;
        }
    }

    private void add(long bytes, long up, boolean foreground, boolean wifi) {
        total += bytes;
        upTotal += up;
        downTotal += bytes - up;
        if (wifi) {
            wifiTotal += bytes;
        } else {
            mobileTotal += bytes;
        }
        if (foreground) {
            foregroundTotal += bytes;
        } else {
            backgroundTotal += bytes;
        }
    }
}
