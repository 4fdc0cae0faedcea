package com.meituan.banma.matrix.iotengine.expression.runtime;

/**
 * The result of evaluating an expression.
 */
public class Value {
    public final Object value;

    public Value(Object value) {
        this.value = value;
    }
}
