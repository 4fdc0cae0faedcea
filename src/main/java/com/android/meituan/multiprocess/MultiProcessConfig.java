package com.android.meituan.multiprocess;

/**
 * The multi-process settings the app hands to the thread-pool reporter at start
 * (JarvisExecutors.initReporter); the app's subclass keeps the defaults.
 */
public class MultiProcessConfig {
    public MultiProcessConfig() {
    }
}
