/*
 * Gives Map implementations final read operations that all forward to one backing HashMap. put,
 * remove, putAll and clear are left to subclasses so they can keep any extra index consistent.
 */
package com.meituan.android.mrn.utils.collection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map whose read operations forward to a backing HashMap.
 */
public abstract class ForwardingMap<K, V> implements Map<K, V> {

    public final HashMap delegate;

    public ForwardingMap(HashMap delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean containsKey(@Nullable Object key) {
        return delegate.containsKey(key);
    }

    @Override
    @NonNull
    public final Set<Entry<K, V>> entrySet() {
        // Returns the delegate's live view, so changes made through it, or through keySet and
        // values, reach the HashMap without passing through a subclass's put or remove.
        return delegate.entrySet();
    }

    @Override
    @Nullable
    public final V get(@Nullable Object key) {
        return (V) delegate.get(key);
    }

    @Override
    public final boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    @NonNull
    public final Set<K> keySet() {
        return delegate.keySet();
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    @Override
    @NonNull
    public final Collection<V> values() {
        return delegate.values();
    }

}
