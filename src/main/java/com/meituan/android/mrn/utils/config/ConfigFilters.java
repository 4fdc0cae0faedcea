package com.meituan.android.mrn.utils.config;

/**
 * Filters a config resolver applies to the values its items give.
 */
public final class ConfigFilters {

    private ConfigFilters() {
    }

    /**
     * Decides whether a resolved value is taken; a rejected value makes the resolver try the next item.
     */
    public interface ValueFilter {
        boolean accept(Object value);
    }
}
