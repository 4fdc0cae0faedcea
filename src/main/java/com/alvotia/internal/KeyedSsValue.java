package com.alvotia.internal;

public final class KeyedSsValue implements FieldSetter {
    public final BooleanPair3 value;
    public final String key;

    public KeyedSsValue(String key, BooleanPair3 ss) {
        this.key = key;
        this.value = ss;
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
    public final void applyTo(ConfigBuilder cfg) {
        cfg.booleanPair = this.value;
    }
}
