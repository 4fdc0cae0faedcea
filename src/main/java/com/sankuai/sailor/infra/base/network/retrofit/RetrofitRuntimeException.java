/*
 * Unchecked exception built only from a cause throwable.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

public final class RetrofitRuntimeException extends RuntimeException {

    public RetrofitRuntimeException(Throwable cause) {
        super(cause);
    }
}
