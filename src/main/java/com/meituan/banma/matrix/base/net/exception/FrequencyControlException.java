/*
 * Unchecked exception that holds only a detail message and adds no fields.
 */
package com.meituan.banma.matrix.base.net.exception;

public class FrequencyControlException extends RuntimeException {

    public FrequencyControlException(String detailMessage) {
        super(detailMessage);
    }
}
