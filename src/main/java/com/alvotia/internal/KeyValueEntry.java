/*
 * Named setter for one LongPair3 value: getName gives the key, getValue the object, and applyTo
 * copies it into a ConfigBuilder.
 */
package com.alvotia.internal;

public final class KeyValueEntry implements FieldSetter {
    public final String key;
    public final LongPair3 value;

    public KeyValueEntry(String key, LongPair3 value) {
        this.key = key;
        this.value = value;
    }

    @Override // com.alvotia.internal.FieldSetter
    public final Object getValue() {
        return this.value;
    }

    @Override // com.alvotia.internal.FieldSetter
    public final void applyTo(ConfigBuilder builder) {
        // Overwrites any longPair already set on the builder.
        builder.longPair = this.value;
    }

    @Override // com.alvotia.internal.FieldSetter
    public final String getName() {
        return this.key;
    }
}
