/*
 * Static device and string helpers: the device model, a cached 64-bit check, an HTTPS test,
 * case-insensitive prefix and list checks, wildcard matching against a set of patterns, and the
 * region from the i18n SDK. Each method stands alone; is64BitCache is the only state, filled by
 * the first is64Bit call and read afterwards.
 */
package com.dianping.nvnetwork.util;

import android.os.Build;
import android.text.TextUtils;

import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class DeviceInfo2 {
    // -1 until checked, then 1 for a 64-bit process and 0 otherwise
    public static int is64BitCache = -1;

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean is64Bit() {
        int cached = is64BitCache;
        if (cached < 0) {
            // The first call stores Process.is64Bit as 1 or 0, and later calls skip the system
            // query.
            is64BitCache = android.os.Process.is64Bit() ? 1 : 0;
            return is64BitCache == 1;
        }
        return cached == 1;
    }

    public static boolean isHttps(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("https://");
    }

    public static boolean startsWithIgnoreCase(String text, String prefix) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(prefix)) {
            return false;
        }
        if (text.length() > prefix.length()) {
            text = text.substring(0, prefix.length());
        }
        return text.equalsIgnoreCase(prefix);
    }

    public static boolean containsIgnoreCase(String text, ArrayList<String> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            // Null or empty entries are skipped, and a null text never matches because
            // equalsIgnoreCase(null) is false.
            if (!TextUtils.isEmpty(next) && next.equalsIgnoreCase(text)) {
                return true;
            }
        }
        return false;
    }

    // Patterns may hold one '*' wildcard; "*" alone matches everything
    public static boolean matchesAnyPattern(String text, Set<String> patterns) {
        if (TextUtils.isEmpty(text) || patterns == null || patterns.isEmpty()) {
            return false;
        }
        for (String pattern : patterns) {
            if (!TextUtils.isEmpty(pattern)) {
                if (pattern.contains("*")) {
                    if (pattern.equals("*")) {
                        return true;
                    }
                    // split drops trailing empty strings, so "api.*" gives ["api."] and matches by
                    // prefix, while "*.com" gives ["", ".com"] and matches by suffix because every
                    // text starts with "". A pattern with two stars splits into three parts and
                    // matches nothing.
                    String[] parts = pattern.split("\\*");
                    if (parts.length == 1 && text.startsWith(parts[0])) {
                        return true;
                    }
                    if (parts.length == 2 && text.startsWith(parts[0]) && text.endsWith(parts[1])) {
                        return true;
                    }
                } else if (text.equals(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getRegion() {
        // init runs on every call before the compass info is read; missing info gives an empty
        // string, not null.
        I18nBiz.init("MTPT.Shark");
        I18nCompassInfo info = I18nManager.getInstance().getCompassInfo();
        return info != null ? info.getRegion() : "";
    }
}
