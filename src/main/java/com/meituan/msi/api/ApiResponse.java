package com.meituan.msi.api;

/**
 * What an API call hands back to the container: a status code, its message and the result data.
 */
public final class ApiResponse {
    public final int statusCode;
    public final String statusMessage;
    public final Object data;

    public ApiResponse(int statusCode, String statusMessage, Object data) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.data = data;
    }
}
