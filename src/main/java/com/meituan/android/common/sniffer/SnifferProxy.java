/*
 * Funnels every normal and smell overload down to one full-argument variant, filling in defaults
 * on the way, and forwards that call to the replaceable static delegate. The class is a singleton
 * whose one instance is returned by both getters. init stores the application context in
 * ContextHolder on its first call only.
 */
package com.meituan.android.common.sniffer;

import android.content.Context;

import java.util.Map;

public final class SnifferProxy implements ISnifferM {

    /**
     * Volatile so that a delegate swapped on one thread is seen by reporting threads. Setting it
     * to null turns every report into a no-op.
     */
    public static volatile ISnifferM sniffer = new DefaultSnifferImpl();

    private static final SnifferProxy sInstance = new SnifferProxy();

    private SnifferProxy() {
    }

    /**
     * Returns the same singleton as getSnifferM, typed as ISniffer.
     */
    public static ISniffer getSniffer() {
        return sInstance;
    }

    public static ISnifferM getSnifferM() {
        return sInstance;
    }

    /**
     * Once set, later init calls return early, so the context from the first call stays in
     * ContextHolder.
     */
    private static volatile boolean isInit = false;

    /**
     * 通过公共包图的ContextHolder模块，使用getApplicationContext得到Application的自己Context
     *
     * @param context context
     */
    public static void init(Context context) {
        // 为了 init 执行实例的唯一性
        if (isInit) {
            return;
        }
        isInit = true;
        // Falls back to the passed context when getApplicationContext returns null.
        Context application = context;
        if (context.getApplicationContext() != null) {
            application = context.getApplicationContext();
        }
        ContextHolder.getInstance().updateContext(application);
    }

    @Override
    public void normal(String type, String bid, String report) {
        normal(type, bid, report, null);
    }

    @Override
    public void smell(String type, String bid, String report) {
        smell(type, bid, report, null);
    }

    @Override
    public void normal(String type, String bid, String report, String qos) {
        // For example, normal(t, b, r) ends up as normal(t, b, "", r, null, 1, null), with latency
        // defaulting to 1.
        normal(type, bid, report, qos, 1L);
    }

    @Override
    public void smell(String type, String bid, String report, String qos) {
        smell(type, bid, report, qos, null);
    }

    @Override
    public void normal(String type, String bid, String report, long latency) {
        normal(type, bid, report, null, latency);
    }

    @Override
    public void smell(String type, String bid, String report, String qos, String priority) {
        smell(type, bid, report, qos, priority, 1L);
    }

    @Override
    public void normal(String type, String bid, String report, String qos, long latency) {
        normal(type, bid, report, qos, latency, null);
    }

    @Override
    public void smell(String type, String bid, String report, String qos, String priority, long latency) {
        smell(type, bid, report, qos, priority, latency, null);
    }

    @Override
    public void normal(String type, String bid, String report, String qos, long latency, Map<String, String> exInfoMap) {
        // Both short chains end here, which supplies an empty judasId.
        normal(type, bid, "", report, qos, latency, exInfoMap);
    }

    @Override
    public void smell(String type, String bid, String report, String qos, String priority, long latency, Map<String, String> exInfoMap) {
        smell(type, bid, "", report, qos, priority, latency, exInfoMap);
    }

    @Override
    public void normal(String type, String bid, String judasId, String report, String qos, long latency, Map<String, String> exInfoMap) {
        // Dropping the call when no delegate is set keeps callers from failing.
        if (sniffer != null) {
            sniffer.normal(type, bid, judasId, report, qos, latency, exInfoMap);
        }
    }

    @Override
    public void smell(String type, String bid, String judasId, String report, String qos, String priority, long latency, Map<String, String> exInfoMap) {
        if (sniffer != null) {
            sniffer.smell(type, bid, judasId, report, qos, priority, latency, exInfoMap);
        }
    }
}
