package com.meituan.passport.oversea.exceptions;

import java.io.IOException;

/**
 * An error answer of the passport API: its code, its type, and the JSON data it carries.
 */
public class ApiException extends IOException {
    public final int code;
    public final String type;
    public String data;

    public ApiException(int code, String type, String message) {
        super(message);
        this.code = code;
        this.type = type;
    }
}
