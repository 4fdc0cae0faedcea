/*
 * Error for evaluation failures, logged through DslException when it is constructed.
 */
package com.meituan.banma.matrix.iotengine.expression.exception;

public class EvaluatorException extends DslException {

    public EvaluatorException(String msg) {

        super(msg);
    }

    public EvaluatorException(Throwable t) {

        super(t);
    }
}
