package com.meituan.android.yoda.retrofit;

/**
 * A failed verification: its code, message and the request code it belongs to.
 */
public class Error {
    public int code;
    public String message;
    public String requestCode;

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", requestCode=" + requestCode + "}";
    }
}
