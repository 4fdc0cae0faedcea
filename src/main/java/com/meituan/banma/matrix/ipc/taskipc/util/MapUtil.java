/*
 * Thin wrapper over a ConcurrentHashMap keyed by strings, offering lookup, overwrite, first-wins
 * insert, remove-and-return and an entry count; the tag is stored but no method reads it.
 */
package com.meituan.banma.matrix.ipc.taskipc.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MapUtil<T> {
    ConcurrentHashMap<String, T> stringMap2Object = new ConcurrentHashMap<>();

    // 本实例标识
    String tag;

    public MapUtil(String tag){
        this.tag = tag;
    }

    /**
     * Returns the current number of entries, not an allocated size.
     */
    public int capacity() {
        return stringMap2Object.size();
    }
    public Set<String> getKeySet() {
        return stringMap2Object.keySet();
    }

    public T mapGet(String key) {
        return stringMap2Object.get(key);
    }

    public T mapPop(String key) {
        T object = stringMap2Object.remove(key);
        return object;
    }

    public void mapPut(String key, T object) {
        stringMap2Object.put(key, object);
    }

    /**
     * Keeps the existing value when the key is already present, so the first value put for a key
     * wins.
     */
    public void mapPutOnlyOne(String key, T object) {
        stringMap2Object.putIfAbsent(key, object);
    }
}
