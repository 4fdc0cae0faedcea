/*
 * Unchecked exception carrying a single message string to RuntimeException.
 */
package com.obdarel.sdk.pri_mini;

public final class PriStateException extends RuntimeException {
    public PriStateException(String str) {
        super(str);
    }
}
