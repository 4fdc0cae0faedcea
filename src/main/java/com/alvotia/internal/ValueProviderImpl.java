/*
 * Binds a name to an IntegerSextet and, when applied, writes that same object into a
 * ConfigBuilder's option field.
 */
package com.alvotia.internal;

public final class ValueProviderImpl implements FieldSetter {
    public final String key;
    public final IntegerSextet value;

    public ValueProviderImpl(final String key, final IntegerSextet value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final String getName() {
        return key;
    }

    @Override
    public final void applyTo(final ConfigBuilder observerBuilder) {
        // This overwrites any option set earlier. The builder receives this same instance, so both
        // share one object.
        observerBuilder.option = value;
    }
}
