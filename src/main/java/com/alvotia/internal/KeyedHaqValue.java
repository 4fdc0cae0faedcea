package com.alvotia.internal;

public final class KeyedHaqValue implements FieldSetter {
    public final FlagPair value;
    public final String key;

    public KeyedHaqValue(String key, FlagPair flag) {
        this.key = key;
        this.value = flag;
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
        cfg.flagPair = this.value;
    }
}
