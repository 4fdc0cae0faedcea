package com.meituan.sankuai.navisdk.api.inside.model;

import androidx.annotation.Keep;

/**
 * A failed navigation request: its error code and message.
 */
@Keep
public class NaviError {
    public final int errorCode;
    public final String message;

    public NaviError(int errorCode) {
        this(errorCode, "");
    }

    public NaviError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "NaviError{errorCode=" + errorCode + ", message='" + message + "'}";
    }
}
