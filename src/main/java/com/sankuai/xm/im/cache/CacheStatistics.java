package com.sankuai.xm.im.cache;

import com.sankuai.xm.log.Logger2;

/**
 * Load figures of the IM caches, written to the IM log: how many entries a cache read from its
 * database, how many it dropped (-1 when it does not count them) and how long the load took.
 */
public final class CacheStatistics {
    private CacheStatistics() {
    }

    public static void reportLoad(int count, int dropped, long costMillis, String name) {
        Logger2.info("CacheStatistics", "%s loaded %d (dropped %d) in %d ms", name, count, dropped, costMillis);
    }
}
