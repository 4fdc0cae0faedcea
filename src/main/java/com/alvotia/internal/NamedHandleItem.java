/*
 * Pairs a name with a ValueQuad handle. getValue returns the handle, and applyTo writes that same
 * handle into the builder's handle field, overwriting any earlier value.
 */
package com.alvotia.internal;

public final class NamedHandleItem implements FieldSetter {
    public final String name;
    public final ValueQuad handle;

    public NamedHandleItem(String name, ValueQuad handle) {
        this.name = name;
        this.handle = handle;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Object getValue() {
        return this.handle;
    }

    @Override
    public void applyTo(ConfigBuilder configBuilder) {
        configBuilder.handle = this.handle;
    }
}
