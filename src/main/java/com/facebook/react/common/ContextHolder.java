package com.facebook.react.common;

import android.content.Context;

import com.meituan.android.aurora.Aurora;

/**
 * The application context for code that has none at hand (the image-loading strategy): the one the start registry
 * keeps from the application's start.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        return Aurora.getInstance().getApplication();
    }
}
