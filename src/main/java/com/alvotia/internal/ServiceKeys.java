package com.alvotia.internal;

public final class ServiceKeys {
    public static final String PREFIX = (String) ConfigKeys3.serviceKeyPrefix.getValue();
    public static final String FIRST_SUFFIX = (String) ConfigKeys3.serviceKeyFirstSuffix.getValue();
    public static final String SECOND_SUFFIX = (String) ConfigKeys3.serviceKeySecondSuffix.getValue();

    public final String firstKey;
    public final String secondKey;

    public ServiceKeys(String serviceName) {
        String prefix = PREFIX;
        firstKey = prefix + "." + serviceName + "." + FIRST_SUFFIX;
        secondKey = prefix + "." + serviceName + "." + SECOND_SUFFIX;
    }
}
