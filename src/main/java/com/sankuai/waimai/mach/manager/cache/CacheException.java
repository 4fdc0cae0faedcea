package com.sankuai.waimai.mach.manager.cache;

/**
 * A bundle that could not be loaded, with the numeric error type the load monitors report.
 */
public class CacheException extends RuntimeException {
    private final int errorType;
    /** The failure code a loader reports when the load failed with no error type of its own. */
    public String loadFailedCode;

    public CacheException() {
        this(0);
    }

    public CacheException(int errorType) {
        super("bundle load error " + errorType);
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getErrorDesc() {
        return getMessage();
    }
}
