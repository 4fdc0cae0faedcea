package com.meituan.android.common.locate.strategy;

/** The locate strategy in force: a locate request's timeout, 20 s (the core's fixed default). */
public final class LocationStrategy2 {

    private static final LocationStrategy2 INSTANCE = new LocationStrategy2();

    private LocationStrategy2() {
    }

    public static LocationStrategy2 getInstance() {
        return INSTANCE;
    }

    public long getTimeout() {
        return 20000L;
    }
}
