package com.alvotia.internal;

public final class NamedBooleanValue implements FieldSetter {
    public final String name;
    public final ScanResult2 value;

    public NamedBooleanValue(String name, ScanResult2 value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void applyTo(ConfigBuilder builder) {
        builder.scanResult = value;
    }
}
