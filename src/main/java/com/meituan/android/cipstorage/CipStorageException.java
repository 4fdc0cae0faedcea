/*
 * Runtime exception whose message joins a short error code and text. For example, code 5 with
 * "full" gives "errCode:5 errMsg: full". The no-argument constructor uses code 1, and wrapping an
 * exception uses code -1.
 */
package com.meituan.android.cipstorage;

/**
 * 存储异常，消息由错误码和错误信息组成
 */
public final class CipStorageException extends RuntimeException {

    public CipStorageException() {
        this((short) 1, null, null);
    }

    public CipStorageException(String errMsg, short errCode) {
        this(errCode, errMsg, null);
    }

    public CipStorageException(Exception innerException) {
        this((short) -1, null, innerException);
    }

    public CipStorageException(short errCode, String errMsg, Exception inner) {
        super("errCode:" + errCode + " errMsg: " + errMsg, inner);
    }
}
