package com.dianping.nvnetwork.shark.monitor;

/** Network quality levels, best to worst after UNKNOWN; NetQualityManager scores them 0 to 4. */
public enum NetworkQuality {
    UNKNOWN,
    GOOD,
    MODERATE,
    BAD,
    OFFLINE
}
