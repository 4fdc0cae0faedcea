/*
 * Writes a risk log line to Logan, prefixing the tag with a fixed RISK marker and using type 3.
 */
package com.meituan.android.risk.mtretrofit.monitor.log;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;

public final class MtRetrofitLog {
    public static void log(@NonNull final String tag, @NonNull final String message) {
        Logan.w("【RISK】MT--" + tag + " " + message, 3);
    }

}
