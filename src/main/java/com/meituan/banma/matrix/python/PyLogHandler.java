/*
 * Forwards log lines from the Python side into LogUtils, keeping each Android log level. It drops
 * lines with an empty tag or message and routes unknown levels to info.
 */
package com.meituan.banma.matrix.python;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.banma.base.common.log.LogUtils;

/**
 * 将Python侧的日志转发到LogUtils
 */
@Keep
public class PyLogHandler {
    @Keep
    public static void log(int level, String tag, String msg) {
        // TextUtils.isEmpty treats null and "" alike, so both are dropped silently.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) return;
        switch (level) {
            case android.util.Log.VERBOSE:
                LogUtils.v(tag, msg);
                break;
            case android.util.Log.DEBUG:
                LogUtils.d(tag, msg);
                break;
            case android.util.Log.INFO:
                LogUtils.i(tag, msg);
                break;
            case android.util.Log.WARN:
                LogUtils.w(tag, msg);
                break;
            case android.util.Log.ERROR:
                LogUtils.e(tag, msg);
                break;
            default:
                LogUtils.i(tag, msg);
                break;
        }
    }

    @Keep
    public static void logEt(int level, String tag, String msg) {
        // The message is wrapped in a new Throwable so LogUtils.et receives a stack trace of this
        // call.
        LogUtils.et(tag, new Throwable(msg));
    }
}
