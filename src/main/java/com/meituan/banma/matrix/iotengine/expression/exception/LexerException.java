/*
 * Error for text the lexer cannot split into tokens, logged when constructed.
 */
package com.meituan.banma.matrix.iotengine.expression.exception;

public class LexerException extends DslException {

    public LexerException(String msg) {

        super(msg);
    }

    public LexerException(Throwable t) {

        super(t);
    }
}
