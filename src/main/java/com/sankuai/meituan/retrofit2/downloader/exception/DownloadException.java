package com.sankuai.meituan.retrofit2.downloader.exception;

/**
 * Why a download failed: a negative code (-101 network not allowed, -102 ... -109) and a message.
 */
public class DownloadException extends Exception {
    public final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DownloadException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
