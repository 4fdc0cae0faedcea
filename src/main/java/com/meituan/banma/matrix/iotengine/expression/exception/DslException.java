/*
 * Unchecked base of the lexer, parser and evaluator errors, which reports each message or cause to
 * the MatrixVerifyMgr singleton.
 */
package com.meituan.banma.matrix.iotengine.expression.exception;

import com.meituan.banma.matrix.verify.MatrixVerifyMgr;

public abstract class DslException extends RuntimeException {

    public DslException(String msg) {

        super(msg);
        // Reporting happens in the constructor, so an instance that is created but never thrown is
        // still logged.
        MatrixVerifyMgr.getInstance().logDslException(msg);
    }

    public DslException(Throwable t) {

        super(t);
        MatrixVerifyMgr.getInstance().logDslException(t);
    }
}
