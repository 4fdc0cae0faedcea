package com.alvotia.internal;

public final class ConfigKeys {
    public static final String primaryKey = LazyStrings.INSTANCE.getPrimaryConfigKey();
    public static final String secondaryKey = LazyStrings.INSTANCE.getSecondaryConfigKey();
    public static final String tertiaryKey = LazyStrings.INSTANCE.getTertiaryConfigKey();
    public static final kotlin.Lazy<String> cacheKeyName = LazyStrings.cacheKeyName;
    public static final kotlin.Lazy<String> cgroupPathFormat = LazyStrings.cgroupPathFormat;
    public static final kotlin.Lazy<String> cpuControllerMarker = LazyStrings.cpuControllerMarker;
}
