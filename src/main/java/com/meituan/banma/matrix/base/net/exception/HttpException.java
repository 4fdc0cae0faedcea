/*
 * FilterCatException holding the HTTP status code; HttpExceptionInterceptor throws it for any
 * non-2xx response.
 */
package com.meituan.banma.matrix.base.net.exception;

public class HttpException extends FilterCatException {

    public int statusCode;

    public HttpException(String detailMessage, int statusCode) {
        super(detailMessage);
        this.statusCode = statusCode;
    }
}
