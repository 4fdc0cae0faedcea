/*
 * Groups values under string keys, each key owning a collection made by a CollectionFactory; the
 * outer map also comes from the factory, created lazily on the first put. create chooses a
 * ConcurrentHashMap holding CopyOnWriteArrayList collections. Only put is synchronized, so
 * concurrent puts create the map and each key's collection just once. remove deletes a key whose
 * collection becomes empty, so get then returns null for it rather than an empty collection.
 */
package com.meituan.android.mrn.utils.collection;

import androidx.annotation.Nullable;

import com.meituan.android.mrn.network.DuplicateAllowingCollectionFactory;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maps keys to collections of values created by a {@link CollectionFactory}.
 */
public final class MultiValueMap<K, V> {

    /**
     * Null until the first put; get, remove and clear check for that instead of creating the map.
     */
    public Map<K, Collection<V>> collectionsByKey;
    public final CollectionFactory<K, V> factory;

    public MultiValueMap(CollectionFactory<K, V> factory) {
        this.factory = factory;
    }

    public static <K, V> MultiValueMap<K, V> create() {
        return new MultiValueMap<>(new CollectionFactory<K, V>() {
            @Override
            public Collection<V> newCollection() {
                return new CopyOnWriteArrayList<>();
            }

            @Override
            public Map<K, Collection<V>> newMap() {
                return new ConcurrentHashMap<>();
            }
        });
    }

    public final void clear() {
        if (collectionsByKey != null) {
            collectionsByKey.clear();
        }
    }

    @Nullable
    public final Collection get(@Nullable String key) {
        // Returns the stored collection itself, so callers see later puts and removes under that
        // key.
        return collectionsByKey == null ? null : collectionsByKey.get(key);
    }

    @Nullable
    public final synchronized void put(@Nullable String key, @Nullable Object value) {
        if (collectionsByKey == null) {
            collectionsByKey = factory.newMap();
        }
        Collection<V> valuesForKey = collectionsByKey.get(key);
        if (valuesForKey == null) {
            valuesForKey = factory.newCollection();
            collectionsByKey.put((K) key, valuesForKey);
        }
        // this factory allows duplicate values; others keep each value once
        if (factory instanceof DuplicateAllowingCollectionFactory) {
            valuesForKey.add((V) value);
        } else {
            if (!valuesForKey.contains(value)) {
                valuesForKey.add((V) value);
            }
        }
    }

    @Nullable
    public final void remove(Object value, @Nullable String key) {
        Collection<V> valuesForKey = collectionsByKey == null ? null : collectionsByKey.get(key);
        if (valuesForKey != null) {
            // Collection.remove drops one matching element. When duplicates are allowed, two puts
            // of x under "a" need two removes before "a" leaves the map.
            valuesForKey.remove(value);
            int elements = valuesForKey.size();
            if (elements <= 0) {
                if (collectionsByKey != null) {
                    collectionsByKey.remove(key);
                }
            }
        }
    }

    /**
     * create overrides both methods in an anonymous subclass. put calls newMap once per map and
     * newCollection once per new key.
     */
    public static class CollectionFactory<K, V> {
        public CollectionFactory() {
        }

        public Collection<V> newCollection() {
            throw null;
        }

        public Map<K, Collection<V>> newMap() {
            throw null;
        }

        public CollectionFactory(int tag) {
        }
    }
}
