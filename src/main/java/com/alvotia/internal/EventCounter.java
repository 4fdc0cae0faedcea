/*
 * Keeps a persisted count for each event type. Each increment reads the stored DurationMap under
 * countsKey, copies it into a mutable LinkedHashMap, adds one to a single entry and writes the
 * whole map back.
 */
package com.alvotia.internal;

import java.util.LinkedHashMap;

import kotlin.collections.MapsKt;

public final class EventCounter {
    public static final EventCounter INSTANCE = new EventCounter();
    public static final String countsKey;

    static {
        countsKey = (String) ConfigKeys3.countsKey.getValue();
    }

    /**
     * synchronized makes the read-modify-write atomic for this instance; without it, two
     * concurrent calls could both read 3 and both write 4.
     */
    public final synchronized void increment(String type) {
        DurationMap stored = (DurationMap) PreferenceStore.readValue(
                LongMapParser.INSTANCE,
                countsKey
        );
        // A missing stored map counts as empty, and the values are copied into a new map before
        // being changed.
        LinkedHashMap map = new LinkedHashMap<>(
                (stored == null
                        ? new DurationMap(MapsKt.emptyMap())
                        : stored
                ).getValues()
        );

        // A type seen for the first time has no entry, so it starts from 0 and is stored as 1.
        Long cachedValue = (Long) map.get(type);

        map.put(
                type,
                (cachedValue != null ? cachedValue.longValue() : 0L) + 1L
        );

        PreferenceStore.writeJsonValue(
                countsKey,
                new DurationMap(map),
                ResultConverter.INSTANCE
        );
    }
}
