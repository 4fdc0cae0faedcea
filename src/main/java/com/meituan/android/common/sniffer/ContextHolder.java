package com.meituan.android.common.sniffer;

import android.content.Context;

/**
 * The application context of the anomaly-report SDK.
 */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private volatile Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void updateContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
