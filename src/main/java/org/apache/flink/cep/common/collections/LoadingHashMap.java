package org.apache.flink.cep.common.collections;

import java.util.HashMap;

/**
 * HashMap that can load and store a missing value on lookup.
 */
public final class LoadingHashMap<K, V> extends HashMap<K, V> {
    // Returns the stored value, or loads, stores and returns it when absent.
    public final V getOrLoad(K key, ValueLoader<K, V> loader) {
        V value = get(key);
        if (value != null) {
            return value;
        }
        org.apache.flink.cep.nfa.sharedbuffer.b loaded = loader.apply(key);
        // A null result is not stored, so the next lookup for the key calls the loader again.
        if (loaded == null) {
            return value;
        }
        put(key, (V) loaded);
        return (V) loaded;
    }
}
