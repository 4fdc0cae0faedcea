/*
 * Script function "xgb" runs an XGBoost model through IotAlgLauncher. It rewrites the model name
 * to the drainage variant of the constructor's scene and returns the parsed result value. Unlike
 * the MTNN wrapper, it records no timing.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.alglauncher.IotAlgLauncher;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelInput;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.Arrays;

/**
 * desc : dsl xgb实现类
 */
public class DrainageXgboost extends JavaInterface {
    private static final String TAG = "DrainageXgboost";

    public DrainageXgboost(String scene) {
        this.scene = scene;
    }

    public String scene;

    @Override
    public String name() {
        return "xgb";
    }

    /**
     * Only the first argument, the model name, is checked. The rest are left to
     * XgboostModelInput.convertArgs.
     */
    @Override
    public boolean paramsCheck(Object[] args) {
        if (args.length < 1) return false;
        return args[0] instanceof String;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        //接口包装隔离，把代码位置通过scene传递过来。
        String time_prefix = this.scene.replace("_DRAINAGE", "");
        // Same renaming as the MTNN wrapper: scene "MODEL_abc_DRAINAGE" turns "MODEL_abc" inside
        // the name into "MODEL_abc_DRAINAGE".
        String model = ((String) args[0]).replace(time_prefix, this.scene);
        // Everything after the model name becomes model input.
        Object[] data = Arrays.copyOfRange(args, 1, args.length);
        XgboostModelInput input = new XgboostModelInput();
        input.convertArgs(data);
        ModelOutput output = IotAlgLauncher.getInstance().execute(model, input);
        return output.parseResult().getValue();
    }

    @Override
    public Object defaultResult() {
        return null;
    }
}
