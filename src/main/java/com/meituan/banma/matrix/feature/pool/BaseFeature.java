/*
 * Base for stored features; putData only forwards to IFeatureProvider, which caches the value by
 * key.
 */
package com.meituan.banma.matrix.feature.pool;

/**
 * Feature的抽象类   BaseFeature本身并不会调用putData，是其使用者调用
 */
public abstract class BaseFeature extends IFeatureProvider {
    public BaseFeature() {
    }
    @Override
    public void putData(Object object) {
        super.putData(object);
    }
}
