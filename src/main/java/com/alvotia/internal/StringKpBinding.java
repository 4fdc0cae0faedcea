package com.alvotia.internal;

public final class StringKpBinding implements FieldSetter {
    public final String name;
    public final DeviceInfo2 value;

    public StringKpBinding(String str, DeviceInfo2 deviceInfo) {
        this.name = str;
        this.value = deviceInfo;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public void applyTo(ConfigBuilder builder) {
        builder.deviceInfo = value;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
