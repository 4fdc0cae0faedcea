/*
 * Lazily builds one shared holder with double-checked locking; getRetriever stores nothing and
 * returns d.t() on each call.
 */
package com.meituan.android.mrn.component;

import com.bumptech.glide.manager.d;

public final class RetrieverHolder {

    public static volatile RetrieverHolder instance;

    public RetrieverHolder() {
        // The created retriever is not kept.
        new d();
    }

    public static RetrieverHolder getInstance() {
        // Because instance is volatile, this unlocked check sees a fully built object and skips
        // the lock once instance is set.
        if (instance == null) {
            synchronized (RetrieverHolder.class) {
                if (instance == null) {
                    instance = new RetrieverHolder();
                }
            }
        }
        return instance;
    }

    public final d getRetriever() {
        return d.t();
    }
}
