package com.facebook.react.common;

import android.util.Log;

/**
 * The QUIC client's merged log helpers and its debug switch.
 */
public final class d {

    /** Whether the QUIC client logs its debug lines; set before the client class loads. */
    public static boolean e_3;

    private d() {
    }

    /** Logs a debug line of packet flow. */
    public static void b(String message) {
        Log.d("MQuic", message);
    }

    /** Logs a debug line of QUIC events. */
    public static void n(String message) {
        Log.d("MQuic", message);
    }

    /** Logs a QUIC connection state change. */
    public static void o(String message) {
        Log.i("MQuic", message);
    }
}
