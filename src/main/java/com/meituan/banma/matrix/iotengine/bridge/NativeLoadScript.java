/*
 * Exposes _loadScript. ModelDataBoard supplies the script for the model key given as the second
 * string. The engine given at construction evaluates that script under the first string as its
 * name.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.IIotEngine;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.model.v2.ModelDataBoard;

public class NativeLoadScript extends JavaInterface {
    IIotEngine engine;

    public NativeLoadScript(IIotEngine engine) {
        this.engine = engine;
    }

    @Override
    public String name() {
        return "_loadScript";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return (args == null || args.length != 2 || !(args[0] instanceof String) || !(args[1] instanceof String)) ? false : true;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        String scriptName = (String) args[0];
        // The name comes first and the model key second; swapping them looks up the wrong script.
        return this.engine.evaluate(ModelDataBoard.getInstance().getModelScript((String) args[1]), scriptName);
    }
}
