/*
 * Runtime exception that carries the error fields an MSI API reports: category, code, HTTP status
 * and message. Three of the four constructors fix category 2 and code 57998 and differ only in the
 * HTTP status, which is 500, 400 or passed in.
 */
package com.meituan.msi.bean;

import android.util.AndroidRuntimeException;

import androidx.annotation.IntRange;

import com.meituan.msi.api.IError;

/**
 * 错误封装成error返回出去
 */
public class MsiException extends AndroidRuntimeException implements IError {
    public final int category;
    @IntRange(from = -999999999L, to = 999999999L)
    public final int code;
    public final int httpStatus;
    /**
     * This field is kept separately, and getMessage returns it instead of the superclass message.
     */
    public final String message;

    public MsiException(String detailMessage) {
        super(detailMessage);
        category = 2;
        this.code = 57998;
        httpStatus = 500;
        message = detailMessage;
    }

    /**
     * This constructor fixes status 400 and the default code. getMessage still returns
     * detailMessage because it reads the message field.
     */
    public MsiException(String detailMessage, int code) {
        category = 2;
        this.code = 57998;
        httpStatus = 400;
        message = detailMessage;
    }

    public MsiException(String msg, int category, @IntRange(from = -999999999L, to = 999999999L)
    int code) {
        super(msg);
        httpStatus = 500; // 默认的服务器错误
        message = msg;
        this.category  = category;
        this.code = code;
    }

    /**
     * The cause is chained through the superclass, and the caller chooses the HTTP status.
     */
    public MsiException(int status, String detailMessage, Exception e) {
        super(detailMessage, e);
        category = 2;
        this.code = 57998;
        httpStatus = status;
        message = detailMessage;
    }

    @Override
    @IntRange(from = -999999999L, to = 999999999L)
    public final int getCode() {
        return code;
    }

    @Override
    public int getCategory() {
        return category;
    }

    public final int getHttpStatus() {
        return httpStatus;
    }

    /**
     * Reads the field directly, so every constructor yields its own message here.
     */
    @Override
    public final String getMessage() {
        return message;
    }
}
