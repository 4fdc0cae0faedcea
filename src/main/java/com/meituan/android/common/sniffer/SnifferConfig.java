package com.meituan.android.common.sniffer;

/**
 * What the host app tells the anomaly reporter at init: the city and the user every report is about.
 */
public abstract class SnifferConfig {
    public abstract String getCityId();

    public abstract String getUserId();
}
