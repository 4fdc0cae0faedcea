package com.alvotia.internal;

public final class NamedStringValue implements FieldSetter {
    public final String name;
    public final ObjectValue value;

    public NamedStringValue(String name, ObjectValue value) {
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
        builder.objectValue = value;
    }
}
