package com.sankuai.xm.login.net.mempool.base;

/**
 * Base of the pooled objects; poolSize bounds how many idle ones are kept.
 */
public abstract class ObjectPool<T> {
    public final int poolSize;

    public ObjectPool(int poolSize) {
        this.poolSize = poolSize;
    }
}
