package com.sankuai.android.jarvis;

/**
 * The Jarvis thread monitor singleton.
 */
public final class ThreadMonitor {
    public static final ThreadMonitor INSTANCE = new ThreadMonitor();

    public static ThreadMonitor getInstance() {
        return INSTANCE;
    }
}
