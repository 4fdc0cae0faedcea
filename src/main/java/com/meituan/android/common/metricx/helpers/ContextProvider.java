package com.meituan.android.common.metricx.helpers;

import android.content.Context;

/**
 * Holds the application context for the metrics SDK.
 */
public final class ContextProvider {

    private static final ContextProvider INSTANCE = new ContextProvider();
    private volatile Context context;

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void updateContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
