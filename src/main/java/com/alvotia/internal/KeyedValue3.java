/*
 * Pairs a name with an EventRecord2 as a FieldSetter. applyTo copies the record into the builder's
 * event field.
 */
package com.alvotia.internal;

public final class KeyedValue3 implements FieldSetter {
    public final String key;
    public final EventRecord2 value;

    public KeyedValue3(String key, EventRecord2 value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void applyTo(ConfigBuilder builder) {
        // Replaces any event already set on the builder. The key is not used here.
        builder.event = this.value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String getName() {
        return this.key;
    }
}
