/*
 * Clears the stored data for one String feature code through FeatureManager.clearFeature. call
 * returns defaultResult(), which isn't overridden here, so the value comes from JavaInterface.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

//清除特征
public class NativeClearFeature extends JavaInterface {

    private static final String TAG = "NativeClearFeature";

    @Override
    public Object call(Object[] params) throws Exception {
        String code = (String) params[0];
        FeatureManager.getInstance().clearFeature(code);
        return defaultResult();
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 1) {
            return false;
        }

        return params[0] instanceof String;
    }

    @Override
    public String name() {
        return "clearFeature";
    }

}
