package com.sankuai.meituan.location.core;

import android.content.Context;

/** The app context the location core was started with (InnerMTLocationManager sets it). */
public final class ContextProvider {
    private static volatile Context context;

    private ContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context value) {
        context = value == null ? null : value.getApplicationContext() != null ? value.getApplicationContext() : value;
    }
}
