package com.facebook.react.uimanager;

import android.util.Log;

/**
 * The template loader's merged log helpers.
 */
public final class c0 {

    private c0() {
    }

    /** Logs a line of the loader. */
    public static void j(String message) {
        Log.i("Mach", message);
    }

    /** Logs an error of the loader. */
    public static void k(String message) {
        Log.e("Mach", message);
    }

    /** Logs a failed load whose local files are deleted. */
    public static void p(String message) {
        Log.w("Mach", message);
    }

    /** Logs a callback of the loader. */
    public static void q(String message) {
        Log.d("Mach", message);
    }
}
