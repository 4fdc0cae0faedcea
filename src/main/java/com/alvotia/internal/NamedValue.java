/*
 * Pairs a name with an IndexedName and writes that value into configBuilder.indexedName through
 * applyTo. getValue returns the same object, so both views share one instance.
 */
package com.alvotia.internal;

public final class NamedValue implements FieldSetter
{
    public final String name;
    public final IndexedName value;

    @Override
    public final Object getValue() {
        return this.value;
    }

    public NamedValue(final String name, final IndexedName value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final void applyTo(final ConfigBuilder configBuilder) {
        configBuilder.indexedName = this.value;
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
