package com.meituan.metrics.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The traffic data of the network request running on this thread: the interceptors along the
 * request write their fields (tunnel, timings, extras) into its data map. get() is null on a
 * thread with no request begun.
 */
public final class RequestContext {

    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();

    private final Map<String, Object> data = new ConcurrentHashMap<>();

    public static RequestContext get() {
        return CURRENT.get();
    }

    /**
     * Starts a fresh context for the request about to run on this thread.
     */
    public static RequestContext begin() {
        RequestContext context = new RequestContext();
        CURRENT.set(context);
        return context;
    }

    public static void end() {
        CURRENT.remove();
    }

    public Map<String, Object> getData() {
        return data;
    }
}
