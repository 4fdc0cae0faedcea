/*
 * Forwards warning messages to Logan with an "mss_" prefix on the tag and a fixed log type of 3.
 */
package com.meituan.android.mss.utils;

import com.dianping.networklog.Logan;

public final class LogUtils2 {

    @Deprecated
    public static void logWarning(String tag, String msg) {
        logWarningInternal(tag, msg);
    }

    public static void logWarningInternal(String tag, String msg) {
        Logan.w("mss_" + tag + " " + msg, 3);
    }
}
