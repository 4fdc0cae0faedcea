/*
 * Removes the cache file named by the single String argument through CacheManager and returns
 * whatever remove returns. defaultResult is false.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.cache.CacheManager;

public class NativeCacheRemove extends JavaInterface {


    public NativeCacheRemove() {

    }

    @Override
    public Object call(Object[] params) throws Exception {
        String fileName = (String)params[0];
        return CacheManager.getInstance().remove(fileName);
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 1) {
            return false;
        }
        return params[0] instanceof String ;
    }

    @Override
    public String name() {
        return "_cacheRemove";
    }

    @Override
    public Object defaultResult() {
        return false;
    }
}
