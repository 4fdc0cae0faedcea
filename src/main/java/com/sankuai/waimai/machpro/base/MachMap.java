package com.sankuai.waimai.machpro.base;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A JS object as seen from Java: string keys to values (numbers, strings, booleans, MachArray,
 * MachMap). Serializable like MachArray.
 */
@Keep
public class MachMap implements Serializable {

    private final HashMap<String, Object> mMap;

    public MachMap() {
        mMap = new HashMap<>();
    }

    /**
     * A copy of the other map's entries; a null map gives an empty one.
     */
    public MachMap(MachMap other) {
        mMap = other == null ? new HashMap<>() : new HashMap<>(other.mMap);
    }

    public void put(String key, Object value) {
        mMap.put(key, value);
    }

    public Object get(String key) {
        return mMap.get(key);
    }

    public boolean containsKey(String key) {
        return mMap.containsKey(key);
    }

    /**
     * The live backing map.
     */
    public Map<String, Object> getJavaMap() {
        return mMap;
    }

    @Override
    public String toString() {
        return mMap.toString();
    }
}
