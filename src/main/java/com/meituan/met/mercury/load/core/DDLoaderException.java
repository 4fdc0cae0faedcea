package com.meituan.met.mercury.load.core;

/**
 * The dynamic-resource loader's failure, carrying the loader's error code.
 */
public class DDLoaderException extends RuntimeException {

    private final short errorCode;

    public DDLoaderException(String message, short errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public short getErrorCode() {
        return errorCode;
    }
}
