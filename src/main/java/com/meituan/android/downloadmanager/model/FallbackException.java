package com.meituan.android.downloadmanager.model;

/**
 * 反序列化Exception的时候，如果原始Exception不存在则构造一个FallbackException。
 *
 */
public final class FallbackException extends Exception {

    /**
     * 原始Exception的message
     *
     * @param detailMessage original exception message
     */
    public FallbackException(String detailMessage) {
        // Only the message is kept here; toThrowable sets the stack trace afterwards.
        super(detailMessage);
    }
}
