/*
 * Keeps one lazily created instance that owns a single-thread scheduler and exposes four
 * network-quality values. The constructor sets each value to -1, and each getter reads it while
 * holding the NqeMonitor.class lock, the same monitor the static touch() takes. createRttListener
 * pairs the scheduler with a NoOpNqeListener inside a new NqeRttListener.
 */
package com.meituan.cronet.nqe;

import java.util.concurrent.ScheduledExecutorService;

import com.sankuai.android.jarvis.JarvisExecutors;

public final class NqeMonitor {

    public final ScheduledExecutorService executor;
    public final int rtt;
    public final int throughput;
    public final int connectionType;
    public final int netStatus;

    public NqeMonitor() {
        executor = JarvisExecutors.createDefaultSingleScheduler("cronet\u2014nqe-thread");

        rtt = -1;
        throughput = -1;
        connectionType = -1;
        netStatus = -1;
    }

    public static NqeMonitor getInstance() {
        return NqeMonitor.InstanceHolder.instance;
    }

    public static synchronized void touch() {
    }

    /**
     * The JVM initializes this holder class on the first call to getInstance, so the constructor
     * and its scheduler are created once without explicit locking.
     */
    public static final class InstanceHolder {
        public static final NqeMonitor instance = new NqeMonitor();
    }

    public final NqeRttListener createRttListener() {
        return new NqeRttListener(executor, new NoOpNqeListener());
    }

    public final int getRtt() {
        synchronized (NqeMonitor.class) {
            return rtt;
        }
    }

    public final int getThroughput() {
        synchronized (NqeMonitor.class) {
            return throughput;
        }
    }

    public final int getConnectionType() {
        synchronized (NqeMonitor.class) {
            return connectionType;
        }
    }

    public final int getNetStatus() {
        synchronized (NqeMonitor.class) {
            return netStatus;
        }
    }
}
