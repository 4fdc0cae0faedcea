/*
 * Named FieldSetter carrying a DurationMap: getName gives the key, getValue the map, and applyTo
 * writes the map into ConfigBuilder.durationMap, replacing any earlier value, null included.
 */
package com.alvotia.internal;

public final class KeyedValueEntry implements FieldSetter {
    public final String key;
    public final DurationMap value;

    public KeyedValueEntry(String key, DurationMap value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String getName() {
        return this.key;
    }

    @Override
    public final void applyTo(ConfigBuilder builder) {
        builder.durationMap = this.value;
    }
}
