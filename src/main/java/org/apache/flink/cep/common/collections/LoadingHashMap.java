package org.apache.flink.cep.common.collections;

import java.util.HashMap;

/**
 * HashMap that can load and store a missing value on lookup.
 */
public final class LoadingHashMap<K, V> extends HashMap<K, V> {
    // Returns the stored value, or loads, stores and returns it when absent.
    public final V getOrLoad(K k, ValueLoader<K, V> loader) {
        V v = get(k);
        if (v != null) {
            return v;
        }
        org.apache.flink.cep.nfa.sharedbuffer.b apply = loader.apply(k);
        // A null result is not stored, so the next lookup for the key calls the loader again.
        if (apply == null) {
            return v;
        }
        put(k, (V) apply);
        return (V) apply;
    }
}
