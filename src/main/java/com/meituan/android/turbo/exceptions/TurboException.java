package com.meituan.android.turbo.exceptions;

/**
 * A JSON conversion that cannot be done.
 */
public class TurboException extends Exception {

    public TurboException(String message) {
        super(message);
    }

    public TurboException(Throwable cause) {
        super(cause);
    }
}
