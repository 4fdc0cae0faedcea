package com.sankuai.waimai.mach.manager.download.exception;

import com.sankuai.waimai.mach.manager.cache.CacheException;

/**
 * A bundle download that failed, with the error type the download monitors report.
 */
public class DownloadException extends CacheException {
    /** A failure with no error type of its own (type 0), as CacheException's. */
    public DownloadException() {
        super();
    }

    public DownloadException(int errorType) {
        super(errorType);
    }
}
