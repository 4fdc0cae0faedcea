/*
 * Runtime exception carrying a user-facing message, given directly or derived from a
 * RetrofitError's kind.
 */
package com.meituan.banma.monitor.net;

import com.meituan.banma.monitor.utils.LogUtils;

import retrofit.RetrofitError;

public class ResponseErrorException extends RuntimeException {
    private static final String TAG = ResponseErrorException.class.getSimpleName();
    /**
     * Kept in its own field; no message is passed to the superclass, so getMessage() returns null
     * and callers should use getMsg().
     */
    public String msg;

    public ResponseErrorException(String msg) {
        this.msg = msg;
    }

    public ResponseErrorException(RetrofitError error) {
        LogUtils.d(TAG, error.getMessage());
        switch (error.getKind()) {
            case NETWORK:
                msg = "网络异常";
                break;
            case CONVERSION:
                msg = "数据异常";
                break;
            case HTTP:
                msg = "服务器异常";
                break;
            case UNEXPECTED:
                msg = "未知错误";
                break;
            default:
                // Any other kind falls back to the error's own message.
                msg = error.getMessage();
                break;
        }
    }

    public String getMsg() {
        return msg;
    }
}
