package com.meituan.met.mercury.load.core;

/**
 * The dynamic-resource loader's failure, carrying the loader's error code.
 */
public class DDLoaderException extends RuntimeException {

    private final short errorCode;

    private final String resourceName;

    public DDLoaderException(String message, short errorCode) {
        this(message, errorCode, null);
    }

    public DDLoaderException(String message, short errorCode, String resourceName) {
        super(message);
        this.errorCode = errorCode;
        this.resourceName = resourceName;
    }

    public short getErrorCode() {
        return errorCode;
    }

    /** The name of the resource whose load failed, when the failure concerns one. */
    public String getResourceName() {
        return resourceName;
    }
}
