/*
 * Writes a warning through Logan as "code: msg" under the single bundle_service_download tag, with
 * an empty message when msg is null or empty.
 */
package com.sankuai.meituan.bundle.service.util;

import android.text.TextUtils;

import com.dianping.networklog.Logan;

public final class BundleLog {

    public static final String[] LOG_TAGS = {"bundle_service_download"};

    public static void warn(String code, String msg) {
        String logMessage = code + ": " + (TextUtils.isEmpty(msg) ? "" : msg);
        Logan.w(logMessage, 35, LOG_TAGS);
    }
}
