/*
 * Script function "cacheFeature" stores a value in FeatureManager under a key prefixed with
 * "_drainage". It takes a string key, any content, and a numeric retention time.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

/**
 * desc : 算法 dsl 友好缓存封装
 */
public class DrainageCacheFeature extends JavaInterface {

    public static final String DRAINAGE_CACHE_FEATURE_PREFIX = "_drainage";

    @Override
    public String name() {
        return "cacheFeature";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        //三个参数： 缓存key 缓存内容 保留时间
        if (args == null || args.length != 3 || !(args[0] instanceof String)||!(args[2] instanceof Number)) {
            return false;
        }
        return true;
    }

    @Override
    public Object defaultResult() {
        return false;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        // The prefix is joined with no separator, so key "speed" becomes "_drainagespeed". The
        // time is truncated by intValue, so 2.9 becomes 2.
        String key = DRAINAGE_CACHE_FEATURE_PREFIX + args[0];
        Object content = args[1];
        int time = ((Number)args[2]).intValue();
        FeatureManager.getInstance().cacheNewFeature(key, content, time);
        return true;
    }
}
