/*
 * Writes risk warnings through Logan, prefixed with a fixed marker, followed by the tag and
 * message separated by a space.
 */
package com.meituan.android.risk.mapi.monitor.log;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;

public final class RiskLogger {
    public static void logWarning(@NonNull String tag, @NonNull String message) {
        StringBuilder sb = new StringBuilder("【RISK】MAPI-- ");
        sb.append(tag);
        sb.append(" ");
        sb.append(message);
        Logan.w(sb.toString(), 3);
    }
}
