package com.bumptech.glide.request.target;

import android.util.Log;

import com.meituan.android.common.babel.Babel;

import java.util.Collections;

/**
 * The app's merged static helpers for error reports and debug lines of the SDK layers: a failure
 * under a key, a keyed error message, a thrown error, a debug line.
 */
public final class f {
    private static final String TAG = "MtNavi";
    /** The route of a Mach page by its bundle name (the passport Mach page opens on it; PassportMPActivity reads it). */
    public static final String a = "passport://app.example/daltavo?mach_bundle_name=";

    private f() {
    }

    /** Reports a failure caught under key, with its stack trace. */
    public static void u(String key, Throwable throwable) {
        Babel.logRT(key, Log.getStackTraceString(throwable), null);
    }

    /** Reports an error message under key, with the kind of error as its type. */
    public static void v(String key, String type, String message) {
        Babel.logRT(key, message, Collections.singletonMap("type", type));
    }

    /** Reports a thrown error under its class name. */
    public static void j(Throwable throwable) {
        if (throwable != null) {
            u(throwable.getClass().getName(), throwable);
        }
    }

    /** A debug line. */
    public static void h(String message) {
        Log.d(TAG, message);
    }
}
