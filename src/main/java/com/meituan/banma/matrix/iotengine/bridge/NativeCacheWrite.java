/*
 * Writes a String value into the cache file named by the first argument through CacheManager.cache
 * and returns that call's result. Both arguments must be Strings, and defaultResult is false.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;

public class NativeCacheWrite extends JavaInterface{

    @Override
    public Object call(Object[] params) throws Exception {
        String fileName = (String)params[0];
        String value = (String)params[1];

        return CacheManager.getInstance().cache(fileName, value);
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 2) {
            return false;
        }

        return params[0] instanceof String &&
                params[1] instanceof String;
    }

    @Override
    public String name() {
        return "_cacheWrite";
    }

    @Override
    public Object defaultResult() {
        return false;
    }
}
