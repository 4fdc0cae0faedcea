/*
 * Sends one real-time log entry with the given tag to a fixed report channel. The entry has value
 * 1 and carries the message under "msg". Any failure while building or sending is swallowed, so
 * callers never see an exception.
 */
package com.meituan.android.bsdiff;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;

public final class PrismReporter {

    public static void reportLog(String tag, String message) {
        try {
            Log.Builder builder = new Log.Builder("");
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("msg", message);
            builder.reportChannel("prism-report-ddd").tag(tag).lv4LocalStatus(true).value(1L).optional(hashMap);
            Babel.logRT(builder.build());
        } catch (Throwable ignored) {
        }
    }
}
