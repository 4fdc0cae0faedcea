/*
 * Reports JSON exceptions to one optional global listener and returns the same exception, so a
 * caller can write throw handleJsonException(e).
 */
package com.meituan.banma.base.common.utils.exception;

import com.meituan.banma.base.common.utils.BmJsonException;

public class UtilExceptionHandler {
    public static final int UTIL_EXCEPTION_JSON = 1;

    private static IUtilExceptionListener utilExceptionListener;

    public static BmJsonException handleJsonException(BmJsonException e) {
        // With no listener set, the exception is only returned.
        if (utilExceptionListener != null) {
            utilExceptionListener.onUtilException(UTIL_EXCEPTION_JSON, e);
        }
        return e;
    }

    public static void setUtilExceptionListener(IUtilExceptionListener listener) {
        // Replaces any earlier listener; passing null stops reporting.
        utilExceptionListener = listener;
    }
}
