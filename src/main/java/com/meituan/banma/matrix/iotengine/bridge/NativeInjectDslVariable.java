/*
 * Injects a named variable into the Evaluator passed at construction, so later evaluation on that
 * Evaluator can use it. Exactly two arguments are required, but only the name is type-checked, so
 * the value may be any object, including null. call returns 0, while defaultResult is -1.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.expression.runtime.Evaluator;

public class NativeInjectDslVariable extends JavaInterface {

    private Evaluator evaluator;

    public NativeInjectDslVariable(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public Object call(Object[] params) throws Exception {
        String name = (String) params[0];
        Object value = params[1];
        evaluator.injectVariable(name, value);

        return 0;
    }

    @Override
    public boolean paramsCheck(Object[] params) {
      if( params==null || params.length!=2 ){
          return false;
      }
      return params[0] instanceof String;

    }

    @Override
    public String name() {
        return "_injectDslVariable";
    }

    @Override
    public Object defaultResult() {
        return -1;
    }
}
