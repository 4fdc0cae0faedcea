package com.dianping.nvnetwork.cache;

/**
 * Cache use of a request. CacheRouter picks stores by ordinal: FORCE (4) goes to the simple store,
 * CRITICAL (5) to the "c0" store, every other policy to "c1".
 */
public enum CachePolicy {
    DISABLED,
    NORMAL,
    HOURLY,
    DAILY,
    FORCE,
    CRITICAL
}
