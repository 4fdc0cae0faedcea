/*
 * Carries a numeric error code through template processing as an unchecked exception. It is built
 * either from a plain message or by wrapping another throwable, whose message becomes its own.
 * toString switches to the wrapped throwable's full stack trace when one is present, and
 * toErrorReport pairs the code with that text for monitoring.
 */
package com.dianping.video.template.constant;

import com.dianping.video.monitor.ErrorCode2;
import com.dianping.video.util.DiagnosticUtils;

public final class TemplateProcessException extends RuntimeException {

    /**
     * Null when built from a message string, which selects the message-only form of toString.
     */
    public Throwable delegateException;
    public final int errorCode;

    public TemplateProcessException(int errorCode, Throwable delegateException) {
        super(delegateException.getMessage());
        this.errorCode = errorCode;
        this.delegateException = delegateException;
    }

    public TemplateProcessException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final ErrorCode2 toErrorReport() {
        ErrorCode2 errorCode2 = new ErrorCode2(errorCode, toString());
        return errorCode2;
    }

    @Override
    public final String toString() {
        if (delegateException == null) {
            return "TemplateProcessException{" +
                    "errorCode=" + errorCode +
                    ", errorMsg=" + getMessage() +
                    '}';
        }
        return "TemplateProcessException{" +
                "errorCode=" + errorCode +
                ", delegateException=" + DiagnosticUtils.stackTraceToString(delegateException) +
                '}';
    }
}
