package com.meituan.sankuai.navisdk.init;

import android.content.Context;

/**
 * Keeps the application context for the SDK's settings and locators.
 */
public final class NaviInit {
    private static volatile Context context;

    private NaviInit() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
