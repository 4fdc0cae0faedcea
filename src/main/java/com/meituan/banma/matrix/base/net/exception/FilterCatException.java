/*
 * Unchecked base for ApiException and HttpException that carries only a detail message.
 */
package com.meituan.banma.matrix.base.net.exception;

public class FilterCatException extends RuntimeException {
    public FilterCatException(String detailMessage) {
        super(detailMessage);
    }
}
