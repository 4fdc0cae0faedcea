package com.meituan.banma.base.common.utils;

/**
 * A JSON parse or write failure of JsonUtils, checked so that callers handle it.
 */
public class BmJsonException extends Exception {
    public BmJsonException(Throwable cause) {
        super(cause);
    }

    public BmJsonException(String message) {
        super(message);
    }
}
