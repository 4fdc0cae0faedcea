package com.sankuai.meituan.location.core.config;

/**
 * Timing of location requests, in milliseconds: how old a cached fix may be, how long to wait for
 * the first GPS fix, when a request times out; auto-locate requests have their own cache time and
 * timeout.
 */
public class LocateRequestConfig {
    private static final int CACHE_VALID_TIME = 30000;
    private static final int GPS_WAIT_TIME = 3000;
    private static final int TIMEOUT = 20000;
    private static final int AUTO_CACHE_TIME = 60000;
    private static final int AUTO_TIMEOUT = 10000;

    private static final LocateRequestConfig INSTANCE = new LocateRequestConfig();

    private LocateRequestConfig() {
    }

    public static LocateRequestConfig getInstance() {
        return INSTANCE;
    }

    public int getCacheValidTime(String privacyToken) {
        return CACHE_VALID_TIME;
    }

    public int getGpsWaitTime(String privacyToken) {
        return GPS_WAIT_TIME;
    }

    public int getTimeout(String privacyToken) {
        return TIMEOUT;
    }

    public int getAutoCacheTime() {
        return AUTO_CACHE_TIME;
    }

    public int getAutoTimeout() {
        return AUTO_TIMEOUT;
    }
}
