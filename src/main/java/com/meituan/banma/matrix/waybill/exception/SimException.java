/*
 * An unchecked base exception, so thrower methods need no throws clause.
 */
package com.meituan.banma.matrix.waybill.exception;

public class SimException  extends  RuntimeException{
    public SimException() {
        super();
    }

    public SimException(String message) {
        super(message);
    }
}
