/*
 * Groups items into sets under short keys and hands them to a caller's consumer. The sets are
 * copied while the shared lock is held, and the consumer runs only after the lock is released,
 * with null items skipped.
 */
package com.sankuai.xm.base.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class KeyedSetStore<T> {
    public final Object lock = new Object();
    /**
     * Guarded by lock, and every read in forEachInKeys holds it.
     */
    public final HashMap<Short, HashSet<T>> itemsByKey = new HashMap<>();

    // With no keys given, the items of every key are visited.
    public final void forEachInKeys(ItemConsumer<T> consumer, short... keys) {
        // Union of all visited items. Because it is a set, an item stored under two keys is
        // visited once: with key 1 holding {a,b} and key 2 holding {b,c}, the consumer sees a, b
        // and c.
        HashSet<T> hashSet = new HashSet<>();
        if (keys.length <= 0) {
            HashMap<Short, HashSet<T>> hashMap = new HashMap<>();
            synchronized (this.lock) {
                hashMap.putAll(this.itemsByKey);
            }
            if (hashMap.size() <= 0) {
                return;
            }
            // The snapshot still refers to the live sets, so their contents are copied under the
            // lock again.
            synchronized (this.lock) {
                for (HashSet<T> items : hashMap.values()) {
                    if (!CollectionUtils2.isCollectionEmpty(items)) {
                        hashSet.addAll(items);
                    }
                }
            }
        } else {
            for (short key : keys) {
                Set<T> hashSet2 = new HashSet<>();
                synchronized (this.lock) {
                    HashSet<T> items2 = this.itemsByKey.get(Short.valueOf(key));
                    if (items2 != null) {
                        hashSet2.addAll(items2);
                    }
                }
                if (!CollectionUtils2.isCollectionEmpty(hashSet2)) {
                    hashSet.addAll(hashSet2);
                }
            }
        }
        if (!hashSet.isEmpty()) {
            Iterator<T> it = hashSet.iterator();
            while (it.hasNext()) {
                T next = it.next();
                if (next != null) {
                    consumer.accept(next);
                }
            }
        }
    }

    public interface ItemConsumer<T> {
        void accept(T t);
    }
}
