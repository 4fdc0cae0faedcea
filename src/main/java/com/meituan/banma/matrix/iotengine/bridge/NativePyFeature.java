/*
 * Reads stored features for _feature from FeatureManager, looking them up by count or by time
 * depending on the numeric type.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

public class NativePyFeature extends JavaInterface {
    private static final String TAG = "NativeFeature";

    @Override
    public String name() {
        return "_feature";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return (args == null || args.length != 3 || !(args[0] instanceof String) || !(args[1] instanceof Number) || !(args[2] instanceof Number)) ? false : true;
        /**
         * key String
         * type Number，1 为取最新的几个 ，其他为上一个
         * limit Number 数量
         */
    }

    @Override
    public Object call(Object[] args) throws Exception {
        String key = (String) args[0];
        // intValue truncates fractions, so a type of 1.9 counts as 1.
        int type = ((Number) args[1]).intValue();
        int limit = ((Number) args[2]).intValue();
        // Only type 1 selects getFeatureByCount. Any other value, for example 0 or 2, passes the
        // same limit to getFeatureByTime.
        if (type == 1) {
            return FeatureManager.getInstance().getFeatureByCount(key, limit);
        }
        return FeatureManager.getInstance().getFeatureByTime(key, limit);
    }
}
