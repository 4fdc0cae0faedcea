package com.alvotia.internal;

/**
 * Key and value pair that sets its value on a {@link ConfigBuilder}.
 */
public final class KeyedValue implements FieldSetter {

    public final String key;

    public final CountedValue value;

    /**
     * @param key key of this pair.
     * @param value value set on the builder.
     */
    public KeyedValue(final String key, final CountedValue value) {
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
    public final void applyTo(final ConfigBuilder builder) {
        // Only builder.value is written; the key is never applied to the builder and is only
        // exposed through getKey.
        builder.value = this.value;
    }
}
