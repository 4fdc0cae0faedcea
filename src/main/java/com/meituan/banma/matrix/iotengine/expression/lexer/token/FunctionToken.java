/*
 * Token for a name followed by '(' whose JavaInterface was found in the FunctionSet; value()
 * passes its arguments to that interface's exe.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;

public class FunctionToken extends BaseToken {

    /**
     * Not set by this constructor, so it stays 0 until something assigns it.
     */
    public int argsCount;
    public final JavaInterface function;

    public FunctionToken(int index, String rawString, JavaInterface function) {
        super(index, rawString);
        this.function = function;
    }

    @Override
    public Token.TokenType type() {
        return TokenType.Function;
    }

    @Override
    public Object value(Object... args) {

        return this.function.exe(args);
    }

    @Override
    public boolean isOperand() {
        return false;
    }
}
