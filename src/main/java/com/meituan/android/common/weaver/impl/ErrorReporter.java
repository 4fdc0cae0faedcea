package com.meituan.android.common.weaver.impl;

import com.dianping.networklog.Logan;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Writes a part's errors to the app log under its tag, at most limit of them.
 */
public class ErrorReporter {

    private final String tag;
    private final AtomicInteger left;

    public ErrorReporter(String tag, int limit) {
        this.tag = tag;
        this.left = new AtomicInteger(limit);
    }

    public void report(Throwable e) {
        if (left.getAndDecrement() > 0) {
            Logan.w("weaver " + tag + ": " + e, 3);
        }
    }
}
