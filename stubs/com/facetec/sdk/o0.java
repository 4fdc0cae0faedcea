/*
 * Stand-in for the FaceTec SDK package's merged log helper that the app's face pages call (the SDK is outside this
 * app): logs the message's text with the value appended, under the tag, to the yoda log.
 */
package com.facetec.sdk;

import com.meituan.android.yoda.monitor.YodaLogger;

public final class o0 {
    private o0() {
    }

    public static void b(StringBuilder message, String value, String tag) {
        YodaLogger.logInfo(tag, message.append(value).toString());
    }
}
