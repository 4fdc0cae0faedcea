/*
 * Signals a damaged bundle file, carrying the fixed error code 10001 alongside its message.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

public final class BundleCorruptException extends Exception {
    public final int errorCode;

    public BundleCorruptException() {
        super("bundle文件损坏");
        errorCode = 10001;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
