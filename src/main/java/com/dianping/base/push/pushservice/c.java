package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * Holds the application context that push and the modules beside it read.
 */
public final class c {

    private static volatile Context context;

    private c() {
    }

    public static void b(Context ctx) {
        Context app = ctx == null ? null : ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context m() {
        return context;
    }
}
