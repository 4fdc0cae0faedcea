package com.meituan.phoenix.monitor;

import java.util.ArrayList;

/** Data of one host-retry round: the failed request and every host tried. */
public final class RequestMonitor {
    public long startTime;
    public int failCode;
    public String originHost;
    public String originUrl;
    public String key;
    public String routeId;
    public int attemptCount;
    public final ArrayList<Long> failDurations = new ArrayList<>();
    public final ArrayList<String> failHosts = new ArrayList<>();
    public final ArrayList<Integer> failCodes = new ArrayList<>();
    public String successHost;
    public boolean success;
    public long totalDuration;

    public static RequestMonitor obtain() {
        return new RequestMonitor();
    }

    public void reset() {
        startTime = 0;
        failCode = 0;
        originHost = null;
        originUrl = null;
        key = null;
        routeId = null;
        attemptCount = 0;
        failDurations.clear();
        failHosts.clear();
        failCodes.clear();
        successHost = null;
        success = false;
        totalDuration = 0;
    }
}
