package com.sankuai.meituan.retrofit2.exception;

/**
 * A response body that its converter could not turn into the service method's type; the cause is
 * the converter's error.
 */
public class ConversionException extends RuntimeException {
    public ConversionException(Throwable cause) {
        super(cause);
    }
}
