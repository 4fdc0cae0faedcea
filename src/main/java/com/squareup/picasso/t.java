package com.squareup.picasso;

import java.util.concurrent.ConcurrentHashMap;

public final class t {

    public static final ThreadLocal<t> b = new ThreadLocal<t>();

    public final ConcurrentHashMap a = new ConcurrentHashMap();

    /**
     * Each thread sees its own value. Returns null unless this thread has stored one in b.
     */
    public static t a() {
        return b.get();
    }

    public final ConcurrentHashMap b() {
        return a;
    }
}
