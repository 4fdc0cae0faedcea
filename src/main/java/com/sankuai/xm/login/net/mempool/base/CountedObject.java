/*
 * Adds a reference count to a pooled object. acquire increments the count, release decrements it
 * but clamps it at zero, and isIdle reports whether the count is zero.
 */
package com.sankuai.xm.login.net.mempool.base;

public abstract class CountedObject<T> extends ObjectPool<T> {
    public volatile int count = 0;

    public CountedObject(int poolSize) {
        super(poolSize);
    }

    public final void release() {
        count--;
        if (count < 0) {
            count = 0;
        }
    }

    public final void acquire() {
        count++;
    }

    public final boolean isIdle() {
        return count == 0;
    }
}
