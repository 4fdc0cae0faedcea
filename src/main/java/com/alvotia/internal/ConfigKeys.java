package com.alvotia.internal;

public final class ConfigKeys {
    public static final String primaryKey = (String) LazyStrings.primaryConfigKey.getValue();
    public static final String secondaryKey = (String) LazyStrings.secondaryConfigKey.getValue();
    public static final String tertiaryKey = (String) LazyStrings.tertiaryConfigKey.getValue();
}
