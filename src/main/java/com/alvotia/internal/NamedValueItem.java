/*
 * Pairs a name with a StringListHolder. getValue returns it, and applyTo writes that same object
 * into the builder's value field, overwriting any earlier value.
 */
package com.alvotia.internal;

public final class NamedValueItem implements FieldSetter {
    public final String name;
    public final StringListHolder value;

    public NamedValueItem(String name, StringListHolder value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public void applyTo(ConfigBuilder configBuilder) {
        configBuilder.value = this.value;
    }
}
