/*
 * Shared contract for lexer output: kind, start position, source text, operand flag, and
 * argument-driven value.
 */
package com.meituan.banma.matrix.iotengine.expression.lexer.token;

public interface Token<T> {

    enum TokenType {
        Number,
        String,
        Variable,
        Operator,
        Function
    }

    TokenType type();

    int index();

    String rawString();

    boolean isOperand();

    T value(Object... args);
}
