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

    /** The failure of an unsuccessful HTTP answer or one with no body. */
    public static ApiException emptyResponse() {
        return new ApiException(-999, "empty_response", "empty or unsuccessful response");
    }

    /** The failure of a successful answer that lacks the field the flow needs (ticket, serial number). */
    public static ApiException missingData() {
        return new ApiException(-999, "missing_data", "response lacks the expected data");
    }

    /** Whether the risk control denied the request (codes 101135 and 101144); false for null. */
    public static boolean isRiskControlDenied(ApiException e) {
        return e != null && (e.code == 101135 || e.code == 101144);
    }
}
