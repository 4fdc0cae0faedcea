package com.sankuai.meituan.location.core;

/**
 * Options of a continuous location request: every fix is fresh, none comes from the cache.
 */
public class TrackingLocationOption extends LocationOption {
    public TrackingLocationOption(String token) {
        super(token, false);
    }
}
