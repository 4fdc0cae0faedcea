/*
 * Stand-in for the Cronet engine's network failure (native engine, not served): the error code and the engine's
 * internal (net) error code of a failed request.
 */
package org.chromium.meituan.net;

public class NetworkException extends CronetException {
    private final int errorCode;
    private final int cronetInternalErrorCode;

    public NetworkException(String message, Throwable cause, int errorCode, int cronetInternalErrorCode) {
        super(message, cause);
        this.errorCode = errorCode;
        this.cronetInternalErrorCode = cronetInternalErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCronetInternalErrorCode() {
        return cronetInternalErrorCode;
    }
}
