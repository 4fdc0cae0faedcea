/*
 * Uses an Android LruCache of at most 30 entries as a thread-safe set of keys whose values are
 * always TRUE. When checkSize is false, add inserts freely and lets the cache evict the least
 * recently used key. When checkSize is true, add inserts only new keys until 30 have been counted
 * and then refuses every further key.
 */
package com.meituan.android.privacy.impl.config;

import android.util.LruCache;

import java.util.Map;
import java.util.Set;

public final class LruCacheSet<T> {

    public int mCurrentNum;
    private final int mMaxNum = 30;
    public final LruCache<T, Boolean> cache = new LruCache(mMaxNum);

    public final void add(String key, boolean checkSize) {
        if (checkSize) {
            // The unlocked check is only a fast exit; it is repeated under the lock so that two
            // threads cannot both pass at a count of 29.
            if (mCurrentNum >= mMaxNum) {
                return;
            }
            synchronized (this) {
                if (mCurrentNum >= mMaxNum) {
                    return;
                }
                // The get also marks an existing key as recently used; only a new key raises the
                // count, and unchecked adds never raise it.
                if (cache.get((T) key) == null) {
                    mCurrentNum++;
                    cache.put((T) key, Boolean.TRUE);
                }
            }
        } else {
            synchronized (this) {
                cache.put((T) key, Boolean.TRUE);
            }
        }
    }

    public final Set<T> keys() {
        synchronized (this) {
            // The snapshot copies the keys in order from least to most recently used, so later
            // cache changes do not show in the returned set.
            return cache.snapshot().keySet();
        }
    }

    @Override
    public final String toString() {
        Set<T> entrySet;
        synchronized (this) {
            Map<T, Boolean> snapshot = cache.snapshot();
            entrySet = snapshot.keySet();
        }
        StringBuilder sb = new StringBuilder();
        for (T k : entrySet) {
            sb.append(k).append(",");
        }
        if (sb.length() > 0) {
            // This drops the trailing comma; an empty set leaves an empty list.
            sb.setLength(sb.length() - 1);
        }
        return "LruCacheSet{" + "mCurrentNum=" + mCurrentNum + ", mMaxNum=" + mMaxNum + ", mCache=" + sb.toString() + '}';
    }

}
