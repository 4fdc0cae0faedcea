package com.meituan.android.time;

/**
 * The server's clock: the local clock corrected by the offset learned from the time service.
 */
public final class ServerClock {

    public static volatile long offset;

    private ServerClock() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    public static long now() {
        return currentTimeMillis();
    }

    public static void setOffset(long offsetMillis) {
        offset = offsetMillis;
    }
}
