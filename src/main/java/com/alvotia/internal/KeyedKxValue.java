package com.alvotia.internal;

public final class KeyedKxValue implements FieldSetter<IntLongPair> {
    public final IntLongPair value;
    public final String key;

    public KeyedKxValue(String key, IntLongPair kx) {
        this.key = key;
        this.value = kx;
    }

    @Override
    public final IntLongPair getValue() {
        return this.value;
    }

    @Override
    public final void applyTo(ConfigBuilder cfg) {
        cfg.intLongPair = this.value;
    }

    @Override
    public final String getName() {
        return this.key;
    }
}
