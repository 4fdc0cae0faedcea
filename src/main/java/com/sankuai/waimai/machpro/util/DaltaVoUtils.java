package com.sankuai.waimai.machpro.util;

import android.util.Log;

import com.sankuai.waimai.mach.manager.cache.MPBundle;

/**
 * Text helpers for Mach-Pro logs.
 */
public final class DaltaVoUtils {
    private DaltaVoUtils() {
    }

    /**
     * One log line for a page's JS error: the bundle's name and version (or "unknown bundle"), the
     * extra text when there is one, then the error's stack.
     */
    public static String formatJsError(Throwable error, MPBundle bundle, String extra) {
        StringBuilder builder = new StringBuilder("JS error | ");
        if (bundle != null) {
            builder.append(bundle.getBundleName()).append('@').append(bundle.getBundleVersion());
        } else {
            builder.append("unknown bundle");
        }
        if (extra != null && !extra.isEmpty()) {
            builder.append(" | ").append(extra);
        }
        return builder.append(" | ").append(Log.getStackTraceString(error)).toString();
    }
}
