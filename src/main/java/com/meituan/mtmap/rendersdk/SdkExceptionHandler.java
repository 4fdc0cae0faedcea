/*
 * Logs a Throwable at error level under the tag "SdkExceptionHandler", with its message and stack
 * trace, without rethrowing it.
 */
package com.meituan.mtmap.rendersdk;

import android.util.Log;

public class SdkExceptionHandler {
    public static void handleException(final Throwable t) {
        final String message = t.getMessage();

        final StringBuilder sb = new StringBuilder();
        sb.append("Unhandled throwable: ").append(message);
        Log.e("SdkExceptionHandler", sb.toString(), t);
    }
}
