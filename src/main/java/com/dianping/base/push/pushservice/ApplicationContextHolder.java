package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * Holds the application context that push and the modules beside it read.
 */
public final class ApplicationContextHolder {

    private static volatile Context context;

    private ApplicationContextHolder() {
    }

    public static void setContext(Context ctx) {
        Context app = ctx == null ? null : ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
