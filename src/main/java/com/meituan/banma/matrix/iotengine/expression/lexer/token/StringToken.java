/*
 * Literal text from a '...' or {...} span, or a function name written without '('. value() returns
 * rawString with the delimiters already removed.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

public class StringToken extends BaseToken<String> {

    public static final char Prefix = '\'';

    public StringToken(int index, String rawString) {

        super(index, rawString);
    }

    @Override
    public Token.TokenType type() {

        return TokenType.String;
    }

    @Override
    public String value(Object... args) {

        return this.rawString;
    }

    @Override
    public boolean isOperand() {
        return true;
    }
}
