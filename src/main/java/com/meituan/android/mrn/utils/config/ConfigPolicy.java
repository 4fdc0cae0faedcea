package com.meituan.android.mrn.utils.config;

/**
 * How a registered config is resolved: the filter its values must pass (null takes every value) and the
 * suffix that keys its Horn group (null for the default environment).
 */
public final class ConfigPolicy {
    public final ConfigFilters.ValueFilter filter;
    public final String keySuffix;

    public ConfigPolicy(ConfigFilters.ValueFilter filter, String keySuffix) {
        this.filter = filter;
        this.keySuffix = keySuffix;
    }
}
