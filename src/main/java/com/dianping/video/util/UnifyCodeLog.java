/*
 * Forwards tagged error and info messages to the GlideModelCache logger and drops null or empty
 * messages, so a null stack trace string from stackTraceToString logs nothing.
 */
package com.dianping.video.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dianping.video.log.GlideModelCache;

@Keep public class UnifyCodeLog {
    public static void e(String tag, String error) {
        if (TextUtils.isEmpty(error)) {
            return;
        }

        GlideModelCache.getInstance().logErrorWithTag(UnifyCodeLog.class, tag, error);
    }

    public static void i(String tag, String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        GlideModelCache.getInstance().logNormalWithTag(UnifyCodeLog.class, tag, info);
    }
}
