package com.sankuai.meituan.location.collector.utils;

import android.content.Context;
import android.location.Location;

public final class Utils {
    private Utils() {
    }

    /** Whether the fix came from a mock location provider. */
    public static boolean isMockGps(Context context, Location location) {
        return location != null && location.isFromMockProvider();
    }
}
