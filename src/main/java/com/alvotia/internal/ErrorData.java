package com.alvotia.internal;

/**
 * Why a request to the SDK's back end failed, as HttpRequestClient reports it to its error
 * callback: no network, a 4xx status or a failed read, a 5xx status, a timeout, or anything else.
 */
public abstract class ErrorData {
    public final String url;
    public final Throwable cause;

    ErrorData(String url, Throwable cause) {
        this.url = url;
        this.cause = cause;
    }

    public static final class NoConnectionError extends ErrorData {
        public NoConnectionError(String url) {
            super(url, null);
        }
    }

    /** A 4xx status, or a failed read or write with no status (code null). */
    public static final class HttpStatusError extends ErrorData {
        public final Integer code;

        /** Bit 1 of {@code defaults} leaves the code out, bit 4 the cause. */
        public HttpStatusError(int code, String url, Throwable cause, int defaults) {
            super(url, (defaults & 4) != 0 ? null : cause);
            this.code = (defaults & 1) != 0 ? null : code;
        }
    }

    public static final class ServerError extends ErrorData {
        public final int code;

        public ServerError(int code, String url) {
            super(url, null);
            this.code = code;
        }
    }

    public static final class TimeoutError extends ErrorData {
        public TimeoutError(String url, Throwable cause) {
            super(url, cause);
        }
    }

    public static final class UnknownError extends ErrorData {
        public UnknownError(String url, Throwable cause) {
            super(url, cause);
        }
    }
}
