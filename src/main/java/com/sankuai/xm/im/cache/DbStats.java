package com.sankuai.xm.im.cache;

import android.os.SystemClock;

import com.sankuai.xm.log.Logger2;

/** The message database's open figures (result and times), written to the IM log. */
public final class DbStats {
    private DbStats() {
    }

    /** An open's outcome: its code, whether it opened, and how long since startTime (uptime millis). */
    public static void reportResult(int code, boolean opened, long startTime) {
        Logger2.info("DbStats", "open code %d, opened %b, in %d ms", code, opened, SystemClock.uptimeMillis() - startTime);
    }

    public static void reportDuration(long millis, String name) {
        Logger2.info("DbStats", "%s %d ms", name, millis);
    }
}
