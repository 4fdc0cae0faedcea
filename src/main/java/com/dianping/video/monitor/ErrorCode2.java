/*
 * Pairs a numeric error code with a message and defines one constant for a failed permission
 * check. Equality and hashCode use only the code, so two instances with the same code but
 * different messages are equal and hash alike.
 */
package com.dianping.video.monitor;

import androidx.annotation.Nullable;

public final class ErrorCode2 {
    public static final ErrorCode2 PERMISSION_CHECK_FAILED = new ErrorCode2(-10099, "权限检查失败");
    public final int code;
    public final String message;

    public ErrorCode2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    @Override // java.lang.Object
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ErrorCode2) {
            return this.code == ((ErrorCode2) obj).code;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return code;
    }
}
