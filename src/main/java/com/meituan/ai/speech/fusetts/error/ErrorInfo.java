/*
 * Immutable pairing of a numeric error code with its message text.
 */
package com.meituan.ai.speech.fusetts.error;

public final class ErrorInfo {
    public final int code;

    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
