/*
 * Stand-in for the Cronet engine's request failure type (native engine, not served).
 */
package org.chromium.meituan.net;

import java.io.IOException;

public abstract class CronetException extends IOException {
    protected CronetException(String message, Throwable cause) {
        super(message, cause);
    }
}
