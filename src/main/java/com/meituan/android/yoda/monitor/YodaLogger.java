/*
 * Writes tagged info and error lines to Logan at level 3, each prefixed with the same marker.
 */
package com.meituan.android.yoda.monitor;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;

public final class YodaLogger {

    public static void logInfo(@NonNull String tag, @NonNull String summary) {
        Logan.w("【YODA】" + tag + " " + summary, 3);
    }

    public static void logError(@NonNull String tag, @NonNull String summary, @NonNull Throwable throwable) {
        // Only the throwable's message is logged, not its stack trace, so a throwable with no
        // message logs as "null".
        Logan.w("【YODA】" + tag + " " + summary + ", throwable = " + throwable.getMessage(), 3);
    }
}
