package com.dianping.base.push.pushservice.util;

import android.content.Context;

/** Time stamps of push reports and message expiry, in milliseconds. */
public final class PushTimeUtils {

    public static long getTime(Context context) {
        return System.currentTimeMillis();
    }

    /** No server clock offset is known, so this is the device clock. */
    public static long getServerTime(Context context) {
        return System.currentTimeMillis();
    }
}
