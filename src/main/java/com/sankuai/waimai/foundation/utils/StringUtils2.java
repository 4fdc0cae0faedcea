/*
 * Null-tolerant string helpers built on TextUtils.isEmpty, which is true for null and for zero
 * length.
 */
package com.sankuai.waimai.foundation.utils;

import android.text.TextUtils;

public final class StringUtils2
{
    public static String nullToEmpty(final String str) {
        return defaultIfEmpty(str, "");
    }

    public static String defaultIfEmpty(final String str, final String defaultStr) {
        return TextUtils.isEmpty(str) ? defaultStr : str;
    }

    public static boolean isEmptyOrNullLiteral(final String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        // The check is case-sensitive: "null" counts as empty, but "NULL" does not.
        if ("null".equals(str)) {
            return true;
        }
        return false;
    }
}
