package com.meituan.msi.api;

/**
 * What an API call hands back to the container: a status code, its message and the result data.
 */
public final class ApiResponse {
    /** The status of a call whose API threw: a failure, as every portal failure (500). */
    public static final int API_EXCEPTION = 500;

    public final int statusCode;
    public final String statusMessage;
    public final Object data;

    public ApiResponse(int statusCode, String statusMessage, Object data) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.data = data;
    }
}
