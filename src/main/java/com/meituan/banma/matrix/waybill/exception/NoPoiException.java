/*
 * An unchecked SimException subtype, so catching SimException also catches it.
 */
package com.meituan.banma.matrix.waybill.exception;

public class NoPoiException  extends  SimException{
    public NoPoiException() {
        super();
    }

    public NoPoiException(String message) {
        super(message);
    }
}
