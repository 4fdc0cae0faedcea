/*
 * Registers a feature code for caching through FeatureManager.cacheNewFeature, passing along a
 * callback object and a times count. call returns true once that call returns. paramsCheck
 * requires three arguments but checks only the first (a String) and the third (a Number). The
 * callback may be any object, including null.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

/**
 * 缓存特征
 */

public class NativeCacheFeature extends JavaInterface {

    @Override
    public Object call(Object[] params) throws Exception {
        String code = (String)params[0];
        Object callback = params[1];
        // intValue truncates fractional counts, e.g. 3.8 becomes 3.
        int times = ((Number)params[2]).intValue();
        FeatureManager.getInstance().cacheNewFeature(code,callback,times);
        return true;
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 3) {
            return false;
        }

        if (!(params[0] instanceof String)) {
            return false;
        } else {
            return params[2] instanceof Number;
        }
    }

    @Override
    public String name() {
        return "cacheFeature";
    }

    @Override
    public Object defaultResult() {
        return false;
    }


}
