/*
 * Builds a map of report fields and then calls flush, which reads the application context stored
 * by IpcInitializer.
 */
package com.android.meituan.multiprocess;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public final class ReportHelper {

    public ReportHelper() {
    }

    public static void touchContext() {
        Context context = IpcInitializer.appContext;
    }

    public static void reportEvent(long time, String extra) {
        HashMap hashMap = new HashMap();
        // The extra field is added only when it is non-empty; time is stored as a decimal string,
        // for example 1500 becomes "1500".
        if (!TextUtils.isEmpty(extra)) {
            hashMap.put("extra", extra);
        }
        hashMap.put("time", String.valueOf(time));
        flush();
    }

    public static synchronized void flush() {
        Context context = IpcInitializer.appContext;
    }
}
