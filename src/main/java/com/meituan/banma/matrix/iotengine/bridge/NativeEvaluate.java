/*
 * Evaluates an expression string with the Evaluator supplied at construction. It returns the raw
 * value held in the resulting Value, or null when evaluation yields no Value. paramsCheck needs at
 * least one argument and a String first; extra arguments are accepted and ignored.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.expression.runtime.Evaluator;
import com.meituan.banma.matrix.iotengine.expression.runtime.Value;

public class NativeEvaluate extends JavaInterface {

    private Evaluator evaluator;

    public NativeEvaluate(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public Object call(Object[] params) throws Exception {
        String expression = (String)params[0];
        Value value = null;
        // Exceptions thrown by evaluate propagate out of call, as its throws clause allows.
        value = evaluator.evaluate(expression);

        return value == null ? null : value.value;
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length < 1) {
            return false;
        }

        return params[0] instanceof String;
    }

    @Override
    public String name() {
        return "evaluate";
    }
}
