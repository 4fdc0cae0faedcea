package com.alvotia.internal;

public final class NamedValue4 implements FieldSetter {

    public final String name;
    public final StringListPair value;

    public NamedValue4(String name, StringListPair fetcher) {
        this.name = name;
        this.value = fetcher;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void applyTo(ConfigBuilder builder) {
        builder.pair = this.value;
    }
}
