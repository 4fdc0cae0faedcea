package com.dianping.nvnetwork.shark.monitor;

/** Network quality levels, best to worst after UNKNOWN; NetQualityManager scores them 0 to 4. */
public enum NetworkQuality {
    UNKNOWN,
    GOOD,
    MODERATE,
    BAD,
    OFFLINE;

    /** The level's code, 0 (UNKNOWN) to 4 (OFFLINE), as NetQualityManager scores it. */
    public int getCode() {
        return ordinal();
    }
}
