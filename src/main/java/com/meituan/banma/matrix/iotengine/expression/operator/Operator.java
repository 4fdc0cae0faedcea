/*
 * Holds the fixed description of one operator that the parser and evaluator read: operand count,
 * grouping direction, computing function, precedence and source text.
 */
package com.meituan.banma.matrix.iotengine.expression.operator;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;

public class Operator {
    public enum Arity {
        Unary(1), Binary(2), Ternary(3);
        public int arity;

        Arity(int arity) {
            this.arity = arity;
        }
    }

    public enum Associativity {
        Left, Right
    }

    public Arity arity;
    public Associativity associativity;
    public JavaInterface function;
    /**
     * Lower values bind tighter; OperatorSet gives "*" 3 and "+" 4.
     */
    public int precedence;
    public String token;

    public Operator(Arity arity, Associativity associativity, JavaInterface function, int precedence, String token) {
        this.arity = arity;
        this.associativity = associativity;
        this.function = function;
        this.precedence = precedence;
        this.token = token;
    }
}
