package com.meituan.banma.matrix.iotengine.expression.runtime;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;

/**
 * 表达式执行器
 */
public interface Evaluator {

    /**
     * evaluate exp with Value
     *
     * @param expr
     * @return
     */
    Value evaluate(String expr);

    /**
     * Registers a function for expressions evaluated afterwards.
     */
    void injectInterface(JavaInterface function);

    void injectVariable(String var, Object jClass);
}
