/*
 * An unchecked SimException subtype, so catching SimException also catches it.
 */
package com.meituan.banma.matrix.waybill.exception;

public class NoModelException  extends  SimException{
    public NoModelException() {
        super();
    }

    public NoModelException(String message) {
        super(message);
    }
}
