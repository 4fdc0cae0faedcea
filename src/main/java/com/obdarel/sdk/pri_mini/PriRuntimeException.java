/*
 * Unchecked exception that passes only a message string to RuntimeException.
 */
package com.obdarel.sdk.pri_mini;

public final class PriRuntimeException extends RuntimeException {
    public PriRuntimeException(String str) {
        super(str);
    }
}
