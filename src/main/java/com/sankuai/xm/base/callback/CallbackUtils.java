package com.sankuai.xm.base.callback;

import com.sankuai.xm.base.trace.annotation.TraceStatus;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.log.XmLog;

/**
 * Callback的帮助类，封装Callback成功和失败的处理
 */
public final class CallbackUtils {

    /**
     * 执行Callback的成功回调
     *
     * @param callback 回调
     * @param data     回调数据
     * @param <T>      数据类型
     */
    public static <T> void succeed(final Callback<T> callback, final T data) {
        // A null callback is ignored without any error.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    /**
     * 执行Callback的失败回调
     *
     * @param callback callback
     * @param code      错误码
     * @param reason    错误信息
     * @param <T>       回调的数据类型
     */
    public static <T> void fail(final Callback<T> callback, @TraceStatus final int code, final String reason) {
        // The log runs before the null check, so a failure is recorded even when there is no
        // callback.
        XmLog.debug(TraceUtils.format("callback.fail:code=%d,msg=%s,%s", code, reason, callback));
        if (callback != null) {
            callback.onFailure(code, reason);
        }
    }

    public static <T> void notifySuccess(final Callback<T> callback, final T data) {
        succeed(callback, data);
    }

    public static <T> void notifyFailure(final Callback<T> callback, final int code, final String reason) {
        fail(callback, code, reason);
    }
}
