package com.alvotia.internal;

public final class ConfigKeys {
    public static final String primaryKey = LazyStrings.INSTANCE.getPrimaryConfigKey();
    public static final String secondaryKey = LazyStrings.INSTANCE.getSecondaryConfigKey();
    public static final String tertiaryKey = LazyStrings.INSTANCE.getTertiaryConfigKey();
    public static final kotlin.Lazy<String> cacheKeyName = LazyStrings.cacheKeyName;
    public static final kotlin.Lazy<String> cgroupPathFormat = LazyStrings.cgroupPathFormat;
    public static final kotlin.Lazy<String> cpuControllerMarker = LazyStrings.cpuControllerMarker;
    public static final kotlin.Lazy<String> reportIntervalKey = LazyStrings.reportIntervalKey;
    public static final kotlin.Lazy<String> lastReportKey = LazyStrings.lastReportKey;
    /** The location permission flag's key (LocationPermissionChecker): a hidden string, so its read fails. */
    public static final kotlin.Lazy<String> locationPermissionKey = kotlin.LazyKt.lazy(HiddenStringKt::hiddenString);
    /** ProfileProvider's name: a hidden string, so its read fails. */
    public static final kotlin.Lazy<String> defaultTag = kotlin.LazyKt.lazy(HiddenStringKt::hiddenString);

    /** The six event kinds' names (NamedKey): hidden strings, so each read fails. */
    public static String firstKey() { return HiddenStringKt.hiddenString(); }
    public static String secondKey() { return HiddenStringKt.hiddenString(); }
    public static String thirdKey() { return HiddenStringKt.hiddenString(); }
    public static String fourthKey() { return HiddenStringKt.hiddenString(); }
    public static String fifthKey() { return HiddenStringKt.hiddenString(); }
    public static String sixthKey() { return HiddenStringKt.hiddenString(); }
}
