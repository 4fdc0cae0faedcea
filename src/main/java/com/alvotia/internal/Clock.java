/*
 * Static time helpers: network-synced wall time on API 33 and above, or null, and monotonic
 * milliseconds since boot.
 */
package com.alvotia.internal;

import android.os.Build;
import android.os.SystemClock;

/** Facade for time related calls. */
public final class Clock extends TimeProvider {

    public static Long networkTimeMillis() {
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                // Throws when no network time is available; any such error gives null.
                return SystemClock.currentNetworkTimeClock().millis();
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    public static long elapsedRealtimeMillis() {
        return SystemClock.elapsedRealtime();
    }
}
