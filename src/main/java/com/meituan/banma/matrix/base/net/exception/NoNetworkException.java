/*
 * Unchecked exception that NetworkCheckInterceptor throws when the device reports no usable
 * network.
 */
package com.meituan.banma.matrix.base.net.exception;

public class NoNetworkException extends RuntimeException {

    public NoNetworkException(String detailMessage) {
        super(detailMessage);
    }
}
