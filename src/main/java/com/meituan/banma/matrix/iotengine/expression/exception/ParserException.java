/*
 * Error for parse failures, logged through DslException as soon as it is created.
 */
package com.meituan.banma.matrix.iotengine.expression.exception;

public class ParserException extends DslException {

    public ParserException(String msg) {

        super(msg);
    }

    public ParserException(Throwable t) {

        super(t);
    }
}
