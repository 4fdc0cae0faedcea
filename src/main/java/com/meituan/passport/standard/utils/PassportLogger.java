/*
 * Writes a warning line of the form Passport-standard, tag, msg, reason through the network log,
 * with the number 57 and the single shared tag.
 */
package com.meituan.passport.standard.utils;

import com.dianping.networklog.Logan;

public final class PassportLogger {

    public static final String[] logTags = {"Passport-standard"};

    public static void logWarning(final String tag, final String msg, final String reason) {
        final StringBuilder sb = new StringBuilder("Passport-standard, ");
        sb.append(tag).append(", ");
        sb.append(msg).append(", ");
        sb.append(reason);
        Logan.w(sb.toString(), 57, logTags);
    }
}
