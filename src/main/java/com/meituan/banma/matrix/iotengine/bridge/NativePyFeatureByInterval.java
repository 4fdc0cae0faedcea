/*
 * Exposes _featureByInterval, which returns FeatureManager.getNewFeatureByDuration for a string
 * key and a begin and end read as longs.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

public class NativePyFeatureByInterval extends JavaInterface {
    @Override
    public String name() {
        return "_featureByInterval";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        return (args == null || args.length != 3 || !(args[0] instanceof String) || !(args[1] instanceof Number) || !(args[2] instanceof Number)) ? false : true;
        /**
         * key String
         * begin Number
         * end Number
         */
    }

    @Override
    public Object call(Object[] args) throws Exception {
        // Each bound is cut to a long, so 1500.7 becomes 1500 before the lookup.
        return FeatureManager.getInstance().getNewFeatureByDuration((String) args[0], ((Number) args[1]).longValue(), ((Number) args[2]).longValue());
    }
}
