package com.meituan.android.common.kitefly;

import android.content.Context;

import com.meituan.android.common.babel.Babel;

/**
 * The log-reporting SDK's own state: the app context Babel.init was given, and its debug switch.
 */
public final class KiteFly {

    public static volatile boolean isDebug;

    private KiteFly() {
    }

    public static Context getContext() {
        return Babel.context;
    }
}
