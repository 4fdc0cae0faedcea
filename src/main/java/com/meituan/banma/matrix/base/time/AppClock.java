package com.meituan.banma.matrix.base.time;

import android.content.Context;
import android.os.SystemClock;

/**
 * Wall-clock time of the SDK. After init it runs on the elapsed-realtime clock from the moment of
 * init, so a change of the device clock while the app runs does not move it.
 */
public class AppClock {
    private static volatile long baseMillis = -1;

    public static void init(Context context) {
        baseMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long currentTimeMillis() {
        long base = baseMillis;
        return base < 0 ? System.currentTimeMillis() : base + SystemClock.elapsedRealtime();
    }
}
