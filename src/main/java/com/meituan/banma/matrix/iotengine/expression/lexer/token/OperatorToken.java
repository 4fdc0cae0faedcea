/*
 * Token for the longest operator text the lexer matched, holding its OperatorSet entry; value()
 * applies that operator's function to the given arguments.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import com.meituan.banma.matrix.iotengine.expression.operator.Operator;

public class OperatorToken extends BaseToken {

    public final Operator operator;

    public OperatorToken(int index, String rawString, Operator operator) {
        super(index, rawString);
        this.operator = operator;
    }

    @Override
    public Token.TokenType type() {
        return TokenType.Operator;
    }

    @Override
    public Object value(Object... args) {

        return this.operator.function.exe(args);
    }

    @Override
    public boolean isOperand() {
        return false;
    }
}
