package com.meituan.crashreporter;

/**
 * The device-fingerprint id that crash reports carry. The fingerprint SDK that makes it is a
 * security service outside this project, so none is set and the id stays empty.
 */
public final class DfpIdProvider {

    private static final DfpIdProvider INSTANCE = new DfpIdProvider();

    public static volatile String dfpId = "";

    private DfpIdProvider() {
    }

    public static DfpIdProvider getInstance() {
        return INSTANCE;
    }

    public static String getDfpId() {
        return dfpId;
    }
}
