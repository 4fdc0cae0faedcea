/*
 * Runs a named model through IotAlgLauncher for _mtnn. The remaining arguments become an
 * MTNNModelInput. The execution is timed and reported to IotEngineMonitorNew under the model name,
 * and the parsed output value is returned.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.alglauncher.IotAlgLauncher;
import com.meituan.banma.matrix.alglauncher.core.entity.MTNNModelInput;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;

import java.util.Arrays;

public class NativeMTNN extends JavaInterface {
    private static final String TAG = "NativeMTNN";

    @Override
    public String name() {
        return "_mtnn";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        // At least seven arguments are needed. Index 0 is the model name, index 2 a string, index
        // 3 a number, index 4 a double, int, float or byte array, index 5 a string and index 6 a
        // number. Index 1 is left unchecked.
        if (args.length < 7 || !(args[0] instanceof String) || !(args[2] instanceof String) || !(args[3] instanceof Number) || (!(args[4] instanceof double[]) && !(args[4] instanceof int[]) && !(args[4] instanceof float[]) && !(args[4] instanceof byte[]))) {
            return false;
        }
        return (args[5] instanceof String) && (args[6] instanceof Number);
    }

    @Override
    public Object call(Object[] args) throws Exception {
        String modelName = (String) args[0];
        // The model name is dropped, so convertArgs sees the original index 4 at position 3.
        Object[] modelArgs = Arrays.copyOfRange(args, 1, args.length);
        MTNNModelInput modelInput = new MTNNModelInput();
        modelInput.convertArgs(modelArgs);
        long startTime = System.currentTimeMillis();
        ModelOutput modelOutput = IotAlgLauncher.getInstance().execute(modelName, modelInput);
        // Elapsed milliseconds are cast to int before they are reported.
        IotEngineMonitorNew.getInstance().reportPredictorTime(modelName, "predictor", (int) (System.currentTimeMillis() - startTime));
        return modelOutput.parseResult().getValue();
    }

    @Override
    public Object defaultResult() {
        return null;
    }
}
