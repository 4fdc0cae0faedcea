package com.sankuai.meituan.mapsdk.search.core;

/** A failed map search call: its result code and, where known, the reason. */
public class MTMapException extends Exception {
    private final int code;
    private final String reason;

    public MTMapException(int code) {
        this(code, "", "");
    }

    public MTMapException(int code, String message, String reason) {
        super(message);
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
