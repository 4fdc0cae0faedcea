package com.meituan.msi.api;

/**
 * The error an API call fails with: its kind and its code. The kind is the code's ten-thousands
 * digit (1 general, 2 the API's own, 5 the framework's) unless given.
 */
public class ApiError {

    public final int type;
    public final int code;

    public ApiError(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public static ApiError create(int code) {
        return new ApiError(code / 10000, code);
    }
}
