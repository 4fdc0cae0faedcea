/*
 * Base type for feature sources: subclasses supply the key and both read forms, while the
 * one-argument putData forwards each value to FeaturePoolPoxy.cacheFeature under getKey().
 */
package com.meituan.banma.matrix.feature.pool;

import com.meituan.banma.matrix.feature.FeaturePoolPoxy;

/**
 * description: 特征信息的提供者
 */
public abstract class IFeatureProvider {

    public abstract String getKey();

    public abstract Object getData(int mode, int param);

    public abstract Object getDataByDuration(long t1,long t2);

    public void putData(Object object, long time) {}

    public void putData(Object object) {
        FeaturePoolPoxy.cacheFeature(getKey(), object);
    }

    public void clearData() {}
}
