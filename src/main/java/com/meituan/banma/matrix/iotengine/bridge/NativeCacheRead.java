/*
 * Reads a cached value by file name and key from the CacheManager singleton and returns it
 * unchanged. Both arguments must be Strings, and defaultResult is the empty string.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;

public class NativeCacheRead extends JavaInterface {

    @Override
    public Object call(Object[] params) throws Exception {
        String fileName = (String)params[0];
        String key = (String)params[1];
        return CacheManager.getInstance().get(fileName, key);
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 2) {
            return false;
        }

        return params[0] instanceof String && params[1] instanceof String ;
    }

    @Override
    public Object defaultResult() {
        return "";
    }

    @Override
    public String name() {
        return "_cacheRead";
    }
}
