package com.meituan.android.yoda.retrofit;

/**
 * A failed verification: its code, message and the request code it belongs to.
 */
public class Error {
    public int code;
    public String message;
    public String requestCode;

    public Error() {
    }

    public Error(int code) {
        this.code = code;
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", requestCode=" + requestCode + "}";
    }
}
