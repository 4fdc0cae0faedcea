/*
 * Receives a utility exception tagged with a numeric type code.
 */
package com.meituan.banma.base.common.utils.exception;

public interface IUtilExceptionListener {
    void onUtilException(int type, Exception e);
}
