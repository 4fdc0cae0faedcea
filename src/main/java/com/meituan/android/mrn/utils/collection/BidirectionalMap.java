/*
 * Keeps the forward key-to-value HashMap from ForwardingMap alongside an inverse value-to-key
 * HashMap, so containsValue is a hash lookup rather than a scan of values. create builds and wires
 * both maps. clear, put and remove update both maps together, and putAll feeds each entry through
 * put so the inverse stays in step.
 */
package com.meituan.android.mrn.utils.collection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Map that also keeps an inverse value-to-key index for value lookups.
 */
public final class BidirectionalMap<K, V> extends ForwardingMap<K, V> {

    public HashMap inverse;

    /**
     * Leaves inverse null; only create assigns it, and clear, containsValue, put and remove all
     * dereference it.
     */
    public BidirectionalMap(HashMap delegate) {
        super(delegate);
    }

    public static <K, V> BidirectionalMap<K, V> create() {
        HashMap delegate = new HashMap<K, V>();
        HashMap inverse = new HashMap<V, K>();
        BidirectionalMap result = new BidirectionalMap(delegate);
        result.inverse = inverse;
        return result;
    }

    @Override
    public final void clear() {
        delegate.clear();
        inverse.clear();
    }

    @Override
    public final boolean containsValue(@Nullable Object value) {
        return inverse.containsKey(value);
    }

    @Override
    @Nullable
    public final V put(@NonNull K key, @NonNull V value) {
        V prevValue = (V) delegate.get(key);
        if (prevValue != null) {
            throw null;
        }

        delegate.put(key, value);
        inverse.put(value, key);

        return prevValue;
    }

    @Override
    public final void putAll(@NonNull Map<? extends K, ? extends V> t) {
        for (Entry<? extends K, ? extends V> entry : t.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    @Nullable
    public final V remove(@Nullable Object key) {
        V value = (V) delegate.remove(key);
        inverse.remove(value);
        // Several keys may share a value, so after its inverse entry is dropped it is pointed at a
        // remaining key with that value. For example, removing b from {a=1, b=1} leaves the
        // inverse as {1=a}.
        if (value != null) {
            for (Object otherKey : delegate.keySet()) {
                if (value.equals(delegate.get(otherKey))) {
                    inverse.put(value, otherKey);
                    break;
                }
            }
        }
        return value;
    }

}
