/*
 * Carries a server error code and message inside an IOException, so network code can wrap it as a
 * cause and callers can read both back.
 */
package com.sankuai.meituan.mapsdk.internal;

import java.io.IOException;

public final class ApiException2 extends IOException {
    public final int code;
    public final String message;

    public ApiException2(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getErrorMessage() {
        return message;
    }
}
