package com.sankuai.waimai.mach.manager.load;

import com.sankuai.waimai.mach.manager.cache.CacheException;

/**
 * Why a bundle load failed: the cache error and its numeric code.
 */
public class LoadError {
    private final CacheException exception;

    public LoadError(CacheException exception) {
        this.exception = exception;
    }

    public CacheException getException() {
        return exception;
    }

    public int getErrorCode() {
        return exception == null ? 0 : exception.getErrorType();
    }
}
