/*
 * Runs a named xgboost model for xgb through IotAlgLauncher. Every argument after the model name
 * is converted by XgboostModelInput.convertArgs, and the parsed output value is returned.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.alglauncher.IotAlgLauncher;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelInput;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.Arrays;

public class NativeXgboost extends JavaInterface {
    private static final String TAG = "NativeXgboost";

    @Override
    public String name() {
        return "xgb";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        // Only the first argument is checked, so a call with just a name hands convertArgs an
        // empty array.
        return !(args.length < 1 || !(args[0] instanceof String));
        /**
         * modelName String
         * 剩余参数，数字类型
         */
    }

    @Override
    public Object call(Object[] args) throws Exception {
        String modelName = (String) args[0];
        Object[] modelArgs = Arrays.copyOfRange(args, 1, args.length);
        XgboostModelInput xgboostModelInput = new XgboostModelInput();
        xgboostModelInput.convertArgs(modelArgs);
        return IotAlgLauncher.getInstance().execute(modelName, xgboostModelInput).parseResult().getValue();
    }

    @Override
    public Object defaultResult() {
        return null;
    }
}
