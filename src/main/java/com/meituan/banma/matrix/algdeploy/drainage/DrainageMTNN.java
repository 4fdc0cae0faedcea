/*
 * Script function "_mtnn" runs an MTNN model through IotAlgLauncher for a drainage scene, times
 * the call, and reports predictor latency to IotEngineMonitorNew. The scene passed at construction
 * rewrites the requested model name to its drainage variant.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.alglauncher.IotAlgLauncher;
import com.meituan.banma.matrix.alglauncher.core.entity.MTNNModelInput;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;

import java.util.Arrays;

/**
 * desc : dsl mtnn 实现类
 */
public class DrainageMTNN extends JavaInterface {

    private static final String TAG = "DrainageMTNN";

    public DrainageMTNN(String scene) {
        this.scene = scene;
    }

    public String scene;

    @Override
    public String name() {
        return "_mtnn";
    }

    /**
     * Needs at least seven arguments. Argument 1 is not type-checked, and argument 4 must be a
     * double, int, float or byte array.
     */
    @Override
    public boolean paramsCheck(Object[] args) {
        //至少七个参数
        if (args.length < 7) return false;
        return (args[0] instanceof String)
                && args[2] instanceof String
                && args[3] instanceof Number
                && (args[4] instanceof double[] || args[4] instanceof int[] || args[4] instanceof float[] || args[4] instanceof byte[])
                && args[5] instanceof String
                && args[6] instanceof Number;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        //接口包装隔离，把代码位置通过scene传递过来。
        String time_prefix = this.scene.replace("_DRAINAGE", "");
        // Scene "MODEL_abc_DRAINAGE" gives prefix "MODEL_abc", so model "MODEL_abc_v1" becomes
        // "MODEL_abc_DRAINAGE_v1". Every occurrence is replaced. A scene without "_DRAINAGE"
        // leaves the name unchanged.
        String model = ((String) args[0]).replace(time_prefix, this.scene);
        // Drops the model name, and the remaining arguments are converted by MTNNModelInput.
        Object[] data = Arrays.copyOfRange(args, 1, args.length);
        MTNNModelInput mtnnModelInput = new MTNNModelInput();
        mtnnModelInput.convertArgs(data);
        long startTime = System.currentTimeMillis();
        ModelOutput output = IotAlgLauncher.getInstance().execute(model, mtnnModelInput);
        long endTime = System.currentTimeMillis();
        // Elapsed wall-clock milliseconds, measured around execute only.
        int time = (int) (endTime - startTime);
        IotEngineMonitorNew.getInstance().reportPredictorTime(model, "predictor", time);
        return output.parseResult().getValue();
    }

    @Override
    public Object defaultResult() {
        return null;
    }
}
