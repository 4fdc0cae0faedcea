package com.squareup.picasso;

import java.util.concurrent.ConcurrentHashMap;

public final class ThreadReportContext {

    public static final ThreadLocal<ThreadReportContext> CURRENT = new ThreadLocal<ThreadReportContext>();

    public final ConcurrentHashMap data = new ConcurrentHashMap();

    /**
     * Each thread sees its own value. Returns null unless this thread has stored one in CURRENT.
     */
    public static ThreadReportContext current() {
        return CURRENT.get();
    }

    public final ConcurrentHashMap getData() {
        return data;
    }
}
