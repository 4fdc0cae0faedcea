package com.sankuai.waimai.mach.manager.download.exception;

import com.sankuai.waimai.mach.manager.cache.CacheException;

/**
 * A bundle download that failed, with the error type the download monitors report.
 */
public class DownloadException extends CacheException {
    public DownloadException(int errorType) {
        super(errorType);
    }
}
