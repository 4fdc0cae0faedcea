/*
 * Names a variable, or the word null or NULL. value() expects the environment map as its first
 * argument and looks up rawString there.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

import java.util.Map;

public class VariableToken extends BaseToken {

    public VariableToken(int index, String value) {

        super(index, value);
    }

    @Override
    public Token.TokenType type() {

        return TokenType.Variable;
    }

    @Override
    public Object value(Object... args) {

        return ((Map<String, Object>) args[0]).get(this.rawString);
    }

    @Override
    public boolean isOperand() {
        return true;
    }
}
