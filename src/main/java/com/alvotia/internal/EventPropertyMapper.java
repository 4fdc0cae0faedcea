/*
 * Converts an EventProperties object into a LinkedHashMap with the same keys, replacing each value
 * with its toString() and keeping the iteration order of toMap().
 */
package com.alvotia.internal;

import com.alvotia.EventProperties;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class EventPropertyMapper implements Converter {
    @Override 
    public Object convert(Object rawValue) {
        EventProperties eventProperties = (EventProperties) rawValue;
        Map<String, Object> eventPropertyMap = eventProperties.toMap();
        // The capacity is sized from the source's entry count so the copy does not need to rehash
        // while it fills.
        Map<String, String> destination = new LinkedHashMap<>(MapsKt.mapCapacity(eventPropertyMap.size()));
        Iterator<Map.Entry<String, Object>> iterator = eventPropertyMap.entrySet().iterator();
        String key;
        String jSONObject;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            key = entry.getKey();
            // A null value in the source map throws NullPointerException here, and an input that
            // is not EventProperties fails at the cast above.
            jSONObject = entry.getValue().toString();
            destination.put(key, jSONObject);
        }
        return destination;
    }
}
